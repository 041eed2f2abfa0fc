/*
 * Binds search results to rows with the file name and a download label, and runs the download when
 * that label is tapped. The flow matches the reference file list: the tap sets DOWNLOADING and
 * process to 1, calls DownUtil.downloadFile, and the callbacks update the bean and pass it to
 * Util.refreshItem. This adapter has no action for opening a downloaded file.
 */
package com.priveren.meeting.refer.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.DownUtil;
import com.priveren.meeting.refer.bean.SearchBean;
import com.priveren.meeting.refer.bean.SearchBean.DownloadType;
import com.priveren.meeting.utils.DecryUtil;
import com.priveren.meeting.utils.Util;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchBean.AgendaAffixListBean, BaseViewHolder> {
    public SearchAdapter(int layoutResId, List<SearchBean.AgendaAffixListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder baseHolder, final SearchBean.AgendaAffixListBean agendaAffixListBean) {
        // Search rows show the bare file name with no position number.
        baseHolder.setText(R.id.tv_name_file, agendaAffixListBean.getFileName());
        final TextView tv_download = baseHolder.getView(R.id.tv_download);
        // 文件下载状态
        if (DownloadType.DOWNLOADED == agendaAffixListBean.getDownloadType()) {
            tv_download.setText("已下载");
        } else if (DownloadType.DOWNLOADING == agendaAffixListBean.getDownloadType()) {
            tv_download.setText(agendaAffixListBean.getProcess() + "%");
        } else {
            tv_download.setText("未下载");
        }
        changeConfig(tv_download);
        // The listener goes on the label, not the row, so only a tap on the label starts a
        // download.
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("==========materFileListBean.isDownload():" + agendaAffixListBean.isDownload());
                // Any state other than null or NOT_DOWNLOADED ends the tap here, so taps during a
                // download or after it do nothing.
                if (agendaAffixListBean.getDownloadType() != null && DownloadType.NOT_DOWNLOADED != agendaAffixListBean.getDownloadType()) {
                    return;
                } else {
                    agendaAffixListBean.setDownloadType(DownloadType.DOWNLOADING);
                    LogUtils.i("==========file is not downloaded");
                    // Process left between 1 and 99 by an earlier run stops a second request, and
                    // the type stays at DOWNLOADING.
                    if (agendaAffixListBean.isDownLoading()) {
                        LogUtils.i("===========file is downloading");
                        return;
                    } else {
                        LogUtils.i("==========start to download file...");
                        // Process is set to 1 before the request so the bean reads as in progress
                        // at once.
                        agendaAffixListBean.setProcess(1);
                        DownUtil.downloadFile(getContext(), agendaAffixListBean.getFileId(), agendaAffixListBean.getFileName(), agendaAffixListBean.getQueryType(), new DownUtil.DownListen() {

                            @Override
                            public void onSucess() {
                                // The entry is marked done only after its salt, name and id are
                                // handed to DecryUtil.decryData.
                                DecryUtil.decryData(agendaAffixListBean.getSalt(),agendaAffixListBean.getFileName(),agendaAffixListBean.getFileId(),true);
                                agendaAffixListBean.setDownload(true);
                                agendaAffixListBean.setDownloadType(DownloadType.DOWNLOADED);
                                Util.refreshItem(SearchAdapter.this, agendaAffixListBean);
                            }

                            @Override
                            public void onFailed() {
                                // Resetting process to 0 and the type to NOT_DOWNLOADED lets the
                                // next tap on the label retry.
                                agendaAffixListBean.setProcess(0);
                                ToastUtils.showShort("下载失败");
                                agendaAffixListBean.setDownloadType(DownloadType.NOT_DOWNLOADED);
                                Util.refreshItem(SearchAdapter.this, agendaAffixListBean);
                            }

                            @Override
                            public void onLoading(int progress) {
                                agendaAffixListBean.setProcess(progress);
                                // A report of 100 only stores process; onSucess redraws the row.
                                if (progress < 100) {
                                    Util.refreshItem(SearchAdapter.this, agendaAffixListBean);
                                }

                            }
                        });
                    }
                }
            }
        });
        // A finished file's label takes no taps, so a tap on it goes to the row.
        tv_download.setClickable(DownloadType.DOWNLOADED != agendaAffixListBean.getDownloadType());
    }

    /**
     * Only the background changes: 已下载 gets the grey one, and any other text gets the green one;
     * the text colour comes from the layout.
     */
    private void changeConfig(TextView textDownload) {
        if (textDownload.getText().equals("已下载")) {
            textDownload.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_eee_5));
        } else {
            textDownload.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_5dcf37_5));
        }
    }
}
