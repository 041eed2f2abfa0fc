/*
 * Shows one vote choice: the label comes from the bean's position and the colours from whether it
 * is selected. Clicks are handled by whoever owns the adapter, here MeetVoteAdapter.
 */
package com.priveren.meeting.mymeet.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.bean.VoteItemBean;

import java.util.List;

public class VoteItemAdapter extends BaseQuickAdapter<VoteItemBean, BaseViewHolder> {

    public VoteItemAdapter(int layoutResId, @Nullable List<VoteItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoteItemBean item) {
        String label = "";
        // Positions 0 to 3 give "同意", "反对", "弃权" and "回避" (agree, oppose, abstain, recuse), and
        // any other position leaves the label empty.
        switch (item.getPos()) {
            case 0:
                label = "同意";
                break;
            case 1:
                label = "反对";
                break;
            case 2:
                label = "弃权";
                break;
            case 3:
                label = "回避";
                break;
        }
        TextView mView = helper.getView(R.id.tv_agree);
        mView.setText(label);
        // A selected choice gets the light orange outline and orange text, and every other choice
        // gets the grey outline and grey text.
        if (item.isClick()) {
            mView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_fffaf5_stoke));
            mView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fd9a33));
        } else {
            mView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_aaa_stoke));
            mView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666));

        }
    }

}
