/*
 * Binds each meeting for the selected day into one row, writing its name, its address after a
 * fixed label, and its start and end dates.
 */
package com.priveren.meeting.arrange.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.arrange.bean.CurrDateBean;

import java.util.List;

public class CurrDateAdapter extends BaseQuickAdapter<CurrDateBean.MeetingListBean, BaseViewHolder> {

    public CurrDateAdapter(int layoutResId, List<CurrDateBean.MeetingListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrDateBean.MeetingListBean item) {
        // The dates are joined with " ~ " and wrapped in parentheses, so start "A" and end "B"
        // show as "(A ~ B)". A null address shows as the label followed by "null", because Java
        // string concatenation renders null that way.
        helper.setText(R.id.tv_name, item.getMeetingName())
                .setText(R.id.tv_address, "会议地点:" + item.getAddress())
                .setText(R.id.tv_date, "(" + item.getStartDate() + " ~ " + item.getEndDate() + ")");
    }
}
