/*
 * Binds each meeting entry to a row that shows its name and a "N files in total" count, and styles
 * the row from its choose flag. A chosen row gets the open-file icon, the tinted background and
 * the highlight text color on both labels. Other rows get the closed icon, a white background, a
 * black name and a grey count. The flag is set by the host, so a change shows only after the row
 * is bound again.
 */
package com.priveren.meeting.mater.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.mater.bean.MaterFileListBean;

import java.util.List;

public class MaterAdapter extends BaseQuickAdapter<MaterFileListBean.MeetingFileBean, BaseViewHolder> {
    public MaterAdapter(int layoutResId, List<MaterFileListBean.MeetingFileBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MaterFileListBean.MeetingFileBean materFileListBean) {
        holder.setText(R.id.tv_name, materFileListBean.getMeetingName())
                .setText(R.id.tv_filenum, "共"+materFileListBean.getFileCounts()+"份文件");

        holder.setImageDrawable(R.id.iv_file, ContextCompat.getDrawable(getContext(), materFileListBean.isChoose()? R.mipmap.iv_file_open:R.mipmap.iv_file));

        holder.setBackgroundResource(R.id.rel_all, materFileListBean.isChoose()? R.drawable.bg_fffaf5:R.drawable.bg_white);

        holder.setTextColor(R.id.tv_name, materFileListBean.isChoose()? ContextCompat.getColor(getContext(), R.color.color_ffa719)
                :ContextCompat.getColor(getContext(), R.color.black));

        holder.setTextColor(R.id.tv_filenum, materFileListBean.isChoose()? ContextCompat.getColor(getContext(), R.color.color_ffa719)
                :ContextCompat.getColor(getContext(), R.color.color_c4c4c4));

    }
}
