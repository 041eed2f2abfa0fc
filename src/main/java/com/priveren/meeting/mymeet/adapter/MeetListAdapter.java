/*
 * Binds one meeting summary row: dates, name, "会议地点: " plus the address, a red dot when typeFlag
 * is "1", and a card background chosen by a type given at construction or changed with setType.
 */
package com.priveren.meeting.mymeet.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.bean.MeetListBean;

import java.util.List;

public class MeetListAdapter extends BaseQuickAdapter<MeetListBean.MeetingListBean, BaseViewHolder> {

    /**
     * 0 selects the white background and any other value selects the light grey one.
     */
    private int mType;

    public MeetListAdapter(int layoutResId, @Nullable List<MeetListBean.MeetingListBean> data, int type) {
        super(layoutResId, data);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetListBean.MeetingListBean item) {
        helper.setVisible(R.id.iv_red, item.getTypeFlag().equals("1"));
        helper.setBackgroundResource(R.id.lin_all, mType == 0 ? R.drawable.bg_white_5 : R.drawable.bg_f8f8f8_5);
        helper.setText(R.id.tv_startdata, item.getStartDate())
                .setText(R.id.tv_enddata, item.getEndDate())
                .setText(R.id.tv_meetname, item.getMeetingName())
                .setText(R.id.tv_address, "会议地点: " + item.getAddress());
    }

    /**
     * Only stores the value, so rows already on screen keep their old background until they are
     * bound again.
     */
    public void setType(int type) {
        mType = type;
    }
}
