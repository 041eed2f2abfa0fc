/*
 * Feeds a list of YearBean items to a RecyclerView through BaseQuickAdapter, inflating the given
 * layout for each row; convert writes no item fields into the row views.
 */
package com.priveren.meeting.arrange.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.arrange.bean.YearBean;

import java.util.List;

public class ChangeYearAdapter extends BaseQuickAdapter<YearBean, BaseViewHolder> {
    public ChangeYearAdapter(int layoutResId, List<YearBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YearBean item) {
    }
}
