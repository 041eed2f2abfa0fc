/*
 * Binds each file to a numbered row, dropping everything from the first "_$" on, so item 0 named
 * "a.pdf_$42" shows "01 a.pdf", and a name without "_$" shows only the number.
 */
package com.priveren.meeting.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.set.bean.DownLoadFileBean;

import java.util.List;

public class DownFileAdapter extends BaseQuickAdapter<DownLoadFileBean, BaseViewHolder> {


    public DownFileAdapter(int layoutResId, List<DownLoadFileBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownLoadFileBean item) {
        String name = "";
        if (item.getFileName().contains("_$")) {
            name = item.getFileName().split("_\\$")[0];
        }
        helper.setText(R.id.tv_name, String.format("%02d", (getItemPosition(item) + 1)) + " " + name);
    }
}
