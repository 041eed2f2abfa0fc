/*
 * Binds each meeting of the chosen year into one row, showing its name and its date range.
 */
package com.priveren.meeting.arrange.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.arrange.bean.YearArrangeBean;

import java.util.List;

public class YearArrageAdapter extends BaseQuickAdapter<YearArrangeBean.MeetingListBean, BaseViewHolder> {

    public YearArrageAdapter(int layoutResId, List<YearArrangeBean.MeetingListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YearArrangeBean.MeetingListBean item) {
        // Unlike the day list, there are no parentheses here: start "A" and end "B" show as "A ~
        // B".
        helper.setText(R.id.tv_name, item.getMeetingName())
                .setText(R.id.tv_date, item.getStartDate() + " ~ " + item.getEndDate());
    }
}
