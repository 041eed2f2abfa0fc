/*
 * Renders one meeting's attachments as numbered rows with a download badge, and turns a row tap
 * into either a download or an open request. A tap on a file not yet downloaded calls
 * DownUtil.downloadFile. Its callbacks update the bean's progress and DownloadType and redraw the
 * row through Util.refreshItem; on success the file is first decrypted with its salt. A tap on a
 * downloaded file goes to the OpenFileListen set by the host, with the row position.
 */
package com.priveren.meeting.mater.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.mater.bean.MaterListBean;
import com.priveren.meeting.mater.bean.MaterListBean.DownloadType;
import com.priveren.meeting.mymeet.DownUtil;
import com.priveren.meeting.utils.DecryUtil;
import com.priveren.meeting.utils.Util;

import java.util.List;

public class MaterFileAdapter extends BaseQuickAdapter<MaterListBean.AgendaAffixBean, BaseViewHolder> {
    private OpenFileListen mListen;
    public MaterFileAdapter(int layoutResId, List<MaterListBean.AgendaAffixBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MaterListBean.AgendaAffixBean materFileListBean) {
        // Zero-padded to two digits, e.g. position 3 shows "03" and 12 shows "12".
        baseViewHolder.setText(R.id.tv_position, String.format("%02d", materFileListBean.getPosition()));

        baseViewHolder.setText(R.id.tv_name, materFileListBean.getFileName());

        TextView tvDownload = baseViewHolder.getView(R.id.tv_download);

        RelativeLayout rlAll = baseViewHolder.getView(R.id.rl_all);

        // The badge reads "downloaded", the current percentage such as "45%", or "not downloaded";
        // a null type falls into the last branch.
        if (DownloadType.DOWNLOADED == materFileListBean.getDownloadType()) {
            tvDownload.setText("已下载");
        } else if (DownloadType.DOWNLOADING == materFileListBean.getDownloadType()) {
            tvDownload.setText(materFileListBean.getProcess()+"%");
        } else {
            tvDownload.setText("未下载");
        }

        // Must run after the label is set, because changeConfig picks the style from the label
        // text.
        changeConfig(tvDownload);

        rlAll.setClickable(!materFileListBean.isDownLoading());
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LogUtils.i("==========materFileListBean.isDownload():"+materFileListBean.isDownload());
                if (materFileListBean.getDownloadType() == null || DownloadType.NOT_DOWNLOADED == materFileListBean.getDownloadType()) {
                    materFileListBean.setDownloadType(DownloadType.DOWNLOADING);
                    LogUtils.i("==========file is not downloaded");
                    // Returns without starting a second transfer when progress is already between
                    // 1 and 99, which onLoading of a running download keeps it at.
                    if (materFileListBean.isDownLoading()) {
                        LogUtils.i("===========file is downloading");
                        return;
                    }
                    LogUtils.i("==========start to download file...");
                    // Progress 1 puts the bean in the in-progress range of isDownLoading at once,
                    // before the first onLoading report arrives.
                    materFileListBean.setProcess(1);
                    DownUtil.downloadFile(getContext(),
                            materFileListBean.getFileId(),
                            materFileListBean.getFileName(),
                            materFileListBean.getQueryType(),
                            new DownUtil.DownListen() {
                        @Override
                        public void onSucess() {
                            // 解密
                            DecryUtil.decryData(materFileListBean.getSalt(), materFileListBean.getFileName(), materFileListBean.getFileId(), true);
                            materFileListBean.setDownload(true);
                            materFileListBean.setDownloadType(DownloadType.DOWNLOADED);
                            Util.refreshItem(MaterFileAdapter.this, materFileListBean);
                        }

                        @Override
                        public void onFailed() {
                            // Resetting progress to 0 and the type to NOT_DOWNLOADED lets a later
                            // tap start the download again.
                            materFileListBean.setProcess(0);
                            ToastUtils.showShort("下载失败");
                            materFileListBean.setDownloadType(DownloadType.NOT_DOWNLOADED);
                            Util.refreshItem(MaterFileAdapter.this, materFileListBean);
                        }

                        @Override
                        public void onLoading(int process) {
                            materFileListBean.setProcess(process);
                            // A report of 100 is stored but does not redraw the row; onSucess
                            // redraws it after setting the downloaded state.
                            if (process < 100) {
                                Util.refreshItem(MaterFileAdapter.this, materFileListBean);
                            }
                        }
                    });
                } else if (DownloadType.DOWNLOADED == materFileListBean.getDownloadType()) {
                    if (mListen != null) {
                        mListen.openFile(baseViewHolder.getLayoutPosition());
                    }
                }
            }
        });
    }

    /**
     * Matches only the exact downloaded label, which gets the outlined grey style; every other
     * label, percentages included, gets the filled style with white text. If the labels in convert
     * change, this comparison must change with them.
     */
    private void changeConfig(TextView view) {
        if (view.getText().equals("已下载")) {
            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_353535_stoke_50));
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999));
        } else {
            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_fd9a33_10));
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * The host gets the holder's layout position, so it must index the same list it gave this
     * adapter.
     */
    public interface OpenFileListen {
        void openFile(int pos);
    }

    public void setOpenFileListen(OpenFileListen openFileListen) {
        this.mListen = openFileListen;
    }
}
