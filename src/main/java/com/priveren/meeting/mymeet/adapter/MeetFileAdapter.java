/*
 * Binds one attachment row of an agenda: a numbered file name, a download status label, and a row
 * click that either starts a download or asks the host to open the finished file. Download state
 * lives on the item bean itself (downloadType, process, isDownload). The DownUtil callbacks update
 * the bean and call Util.refreshItem, which rebinds the row through convert. Callers register
 * OpenFileListen with setOpenFileListen to handle taps on downloaded files.
 */
package com.priveren.meeting.mymeet.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.DownUtil;
import com.priveren.meeting.mymeet.bean.FileListBean;
import com.priveren.meeting.utils.DecryUtil;
import com.priveren.meeting.utils.Util;

import java.util.List;

public class MeetFileAdapter extends BaseQuickAdapter<FileListBean.AgendaAffixListBean, BaseViewHolder> {

    /**
     * Null until setOpenFileListen is called, and until then taps on downloaded files do nothing.
     */
    private OpenFileListen mListen;

    public MeetFileAdapter(int layoutResId, @Nullable List<FileListBean.AgendaAffixListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final FileListBean.AgendaAffixListBean agendaAffixListBean) {
        int layoutPosition = baseViewHolder.getLayoutPosition();
        // Numbering is the row's layout position plus one, so the first row reads "1、" followed by
        // the file name.
        baseViewHolder.setText(R.id.tv_name, (layoutPosition + 1) + "、" + agendaAffixListBean.getFileName());
        TextView tv_download = baseViewHolder.getView(R.id.tv_download);
        final RelativeLayout rl_all = baseViewHolder.getView(R.id.rl_all);
        // The flag is reset on every bind and set again only in the DOWNLOADED branch, so it
        // follows the state shown.
        agendaAffixListBean.setIsDownload(false);

        if (FileListBean.DownloadType.DOWNLOADED == agendaAffixListBean.getDownloadType()) {
            tv_download.setText("已下载");
            agendaAffixListBean.setIsDownload(true);
        } else if (FileListBean.DownloadType.DOWNLOADING == agendaAffixListBean.getDownloadType()) {
            // While downloading, the label is the stored progress, so 45 shows "45%".
            tv_download.setText(agendaAffixListBean.getProcess() + "%");
        } else {
            tv_download.setText("未下载");
        }
        // Must run after the label is set, because changeConfig picks the background by reading
        // the label text back.
        changeConfig(tv_download);
        rl_all.setClickable(!agendaAffixListBean.isDownLoading());
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("==========materFileListBean.isDownload():" + agendaAffixListBean.getIsDownload());
                // A null state counts as not downloaded. The state becomes DOWNLOADING before the
                // isDownLoading check, so a rebind during the download shows the progress label.
                if (agendaAffixListBean.getDownloadType() == null || FileListBean.DownloadType.NOT_DOWNLOADED == agendaAffixListBean.getDownloadType()) {
                    agendaAffixListBean.setDownloadType(FileListBean.DownloadType.DOWNLOADING);
                    LogUtils.i("==========file is not downloaded");
                    if (agendaAffixListBean.isDownLoading()) {
                        LogUtils.i("===========file is downloading");
                        return;
                    } else {
                        LogUtils.i("==========start to download file...");
                        // Progress starts at 1, so the next rebind shows "1%" rather than "0%"
                        // before any progress arrives.
                        agendaAffixListBean.setProcess(1);
                        DownUtil.downloadFile(getContext(), agendaAffixListBean.getFileId(), agendaAffixListBean.getFileName(), agendaAffixListBean.getQueryType(), new DownUtil.DownListen() {
                            // After the file is saved, it goes through DecryUtil.decryData with
                            // the item's salt, name and id. Only then is the row marked downloaded
                            // and rebound as "已下载".
                            @Override
                            public void onSucess() {
                                //下载完成后修改文件状态
                                DecryUtil.decryData(agendaAffixListBean.getSalt(), agendaAffixListBean.getFileName(), agendaAffixListBean.getFileId(), true);
                                agendaAffixListBean.setIsDownload(true);
                                agendaAffixListBean.setDownloadType(FileListBean.DownloadType.DOWNLOADED);
                                Util.refreshItem(MeetFileAdapter.this, agendaAffixListBean);
                            }

                            @Override
                            public void onFailed() {
                                // On failure progress, state and label go back to not downloaded
                                // and the row becomes clickable again, so a tap retries.
                                agendaAffixListBean.setProcess(0);
                                ToastUtils.showShort("下载失败");
                                agendaAffixListBean.setDownloadType(FileListBean.DownloadType.NOT_DOWNLOADED);
                                Util.refreshItem(MeetFileAdapter.this, agendaAffixListBean);
                            }

                            @Override
                            public void onLoading(int progress) {
                                agendaAffixListBean.setProcess(progress);
                                // Rows are refreshed only below 100. The last refresh comes from
                                // onSucess, once decryption and the DOWNLOADED state are in place.
                                if (progress < 100) {
                                    Util.refreshItem(MeetFileAdapter.this, agendaAffixListBean);
                                }
                            }
                        });
                    }
                } else if (FileListBean.DownloadType.DOWNLOADED == agendaAffixListBean.getDownloadType()) {
                    // The position is read at click time rather than bind time, so it stays right
                    // after rows above are added or removed. Taps on a DOWNLOADING row match
                    // neither branch and do nothing.
                    if (mListen != null) {
                        mListen.openFile(baseViewHolder.getLayoutPosition());
                    }
                }
            }
        });

    }

    /**
     * 设置监听
     **/
    public void setOpenFileListen(OpenFileListen listen) {
        mListen = listen;
    }

    /**
     * 打开已下载的文件
     **/
    public interface OpenFileListen {
        void openFile(int pos);
    }

    /**
     * 根据状态不同修改资源
     **/
    private void changeConfig(TextView mView) {
        // Compares the label text, so "已下载" gets the grey background while "未下载" and any
        // percentage get the orange one.
        if (mView.getText().equals("已下载")) {
            mView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_eee_60));
        } else {
            mView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_fd9a33_10));
        }
    }

}
