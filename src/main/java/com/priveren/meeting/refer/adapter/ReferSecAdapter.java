/*
 * Binds each attachment row to its numbered file name and a download label, and runs the download
 * when a row is tapped. A tap on a row whose downloadType is null or NOT_DOWNLOADED sets it to
 * DOWNLOADING, sets process to 1 and starts DownUtil.downloadFile. The callbacks then update the
 * bean and hand it to Util.refreshItem, so the next bind shows progress, success or failure. A tap
 * on a DOWNLOADED row goes to the OpenFileListen with the row position.
 */
package com.priveren.meeting.refer.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.DownUtil;
import com.priveren.meeting.refer.adapter.ReferFileBean.DownloadType;
import com.priveren.meeting.utils.DecryUtil;
import com.priveren.meeting.utils.Util;

import java.util.List;

public class ReferSecAdapter extends BaseQuickAdapter<ReferFileBean.AgendaAffixListBean, BaseViewHolder> {
    /**
     * Optional; a tap on a downloaded row does nothing until setOpenFileListen supplies one.
     */
    private OpenFileListen mListen;

    public ReferSecAdapter(int layoutResId, List<ReferFileBean.AgendaAffixListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ReferFileBean.AgendaAffixListBean agendaAffixListBean) {
        // Numbering starts at one, so the first row reads 1、name.
        baseViewHolder.setText(R.id.tv_name, baseViewHolder.getLayoutPosition()+1 + "、" + agendaAffixListBean.getFileName());
        //文件下载状态
        final TextView tvDownload = baseViewHolder.getView(R.id.tv_download);
        final RelativeLayout rlAll = baseViewHolder.getView(R.id.rl_all);
       // A null downloadType falls to the last branch and shows 未下载.
       if (DownloadType.DOWNLOADED==agendaAffixListBean.getDownloadType()){
           tvDownload.setText("已下载");
       }else if (DownloadType.DOWNLOADING==agendaAffixListBean.getDownloadType()){
           // While downloading, the label shows the raw percentage, for example 42%.
           tvDownload.setText(agendaAffixListBean.getProcess()+"%");
       }else {
           tvDownload.setText("未下载");
       }

        // This must run after the label text is set, because changeConfig picks its style by
        // reading that text back.
        changeConfig(tvDownload);
        // The row stops taking taps while process is between 1 and 99, which blocks a second
        // download of the same file.
        rlAll.setClickable(!agendaAffixListBean.isDownLoading());
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("==========materFileListBean.isDownload():" + agendaAffixListBean.isDownLoad());
                if (agendaAffixListBean.getDownloadType()==null ||DownloadType.NOT_DOWNLOADED==agendaAffixListBean.getDownloadType()){
                    // The type is set before the request starts, so a later tap on this entry
                    // matches neither branch and does nothing.
                    agendaAffixListBean.setDownloadType(DownloadType.DOWNLOADING);
                    LogUtils.i("==========file is not downloaded");
                    // If process is still between 1 and 99, no new request is sent and the type
                    // stays at DOWNLOADING.
                    if (agendaAffixListBean.isDownLoading()){
                        LogUtils.i("===========file is downloading");
                        return;
                    }else {
                        LogUtils.i("==========start to download file...");
                        // Starting at 1 makes isDownLoading true right away, so the next bind
                        // disables the row before the first progress report arrives.
                        agendaAffixListBean.setProcess(1);
                        DownUtil.downloadFile(getContext(),agendaAffixListBean.getFileId(),agendaAffixListBean.getFileName(),agendaAffixListBean.getQueryType(),new DownUtil.DownListen(){

                            @Override
                            public void onSucess() {
                                // The salt, file name and id go to DecryUtil.decryData before the
                                // entry is marked done.
                                DecryUtil.decryData(agendaAffixListBean.getSalt(),agendaAffixListBean.getFileName(),agendaAffixListBean.getFileId(),true);
                                agendaAffixListBean.setDownLoad(true);
                                agendaAffixListBean.setDownloadType(DownloadType.DOWNLOADED);
                                Util.refreshItem(ReferSecAdapter.this, agendaAffixListBean);
                            }

                            @Override
                            public void onFailed() {
                                // Process drops back to 0 and the type to NOT_DOWNLOADED, so the
                                // row can be tapped again and a new tap retries the download.
                                agendaAffixListBean.setProcess(0);
                                ToastUtils.showShort("下载失败");
                                agendaAffixListBean.setDownloadType(DownloadType.NOT_DOWNLOADED);
                                Util.refreshItem(ReferSecAdapter.this, agendaAffixListBean);
                            }
                            @Override
                            public void onLoading(int progress) {
                                agendaAffixListBean.setProcess(progress);
                                // A report of 100 updates process without a refresh; onSucess does
                                // the final redraw.
                                if (progress < 100) {
                                    Util.refreshItem(ReferSecAdapter.this, agendaAffixListBean);
                                }
                            }
                        });
                    }
                }else if (DownloadType.DOWNLOADED==agendaAffixListBean.getDownloadType()){
                    // The listener gets the holder's current layout position, not the bean itself.
                    if (mListen!=null)
                        mListen.openFile(baseViewHolder.getLayoutPosition());
                }



            }
        });

    }

    /**
     * The label text decides the style: 已下载 gets the outlined grey style, and every other text,
     * including a percentage, gets the filled orange style with white text.
     */
    private void changeConfig(TextView tvdownload) {
        if (tvdownload.getText().equals("已下载")) {
            tvdownload.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_353535_stoke_50));
            tvdownload.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999));
        } else {
            tvdownload.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_fd9a33_10));
            tvdownload.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }



    public void setOpenFileListen(OpenFileListen mListen) {
        this.mListen = mListen;
    }

    public interface OpenFileListen {
        void openFile(int position);
    }
}
