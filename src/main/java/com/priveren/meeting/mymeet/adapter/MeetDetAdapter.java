/*
 * Binds one agenda row of a meeting's detail list: a numbered title, an attachment marker and a
 * vote button whose look follows two string flags on the item. The title is the item's position
 * passed through ChineseNumberUtil.getFormat, then "、", then the agenda name.
 */
package com.priveren.meeting.mymeet.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.bean.MeetDetBean;
import com.priveren.meeting.utils.ChineseNumberUtil;

import java.util.List;

public class MeetDetAdapter extends BaseQuickAdapter<MeetDetBean.AgendaListBean, BaseViewHolder> {

    public MeetDetAdapter(int layoutResId, @Nullable List<MeetDetBean.AgendaListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetDetBean.AgendaListBean item) {
        helper.setText(R.id.tv_name,ChineseNumberUtil.getFormat(item.getPosition())+"、"+item.getAgendaName());
        ImageView iv_fill=helper.getView(R.id.iv_fill);
        TextView tv_vote=helper.getView(R.id.tv_vote);
        // The marker shows only when the file count is a non-empty string other than "null" that
        // parses above zero, so "3" shows it and "0" or "" hides it. INVISIBLE keeps the marker's
        // space, so the row layout stays the same either way.
        if (!TextUtils.isEmpty(item.getFileCounts())&&!item.getFileCounts().equals("null")&& Integer.parseInt(item.getFileCounts())>0) {
            iv_fill.setVisibility(View.VISIBLE);
        }else {
            iv_fill.setVisibility(View.INVISIBLE);
        }
        // canVote "1" with voted "0" gives the orange "投票" button. canVote "1" with any other
        // voted value gives the outlined "已投票" state. Any other canVote hides the button but keeps
        // its space.
        if (item.getCanVote().equals("1")&& item.getVoted().equals("0")){
            tv_vote.setVisibility(View.VISIBLE);
            tv_vote.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_fd9a33_10));
            tv_vote.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
            tv_vote.setText("投票");
        }else if(item.getCanVote().equals("1")){
            tv_vote.setVisibility(View.VISIBLE);
            tv_vote.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_353535_stoke_50));
            tv_vote.setText("已投票");
            tv_vote.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999));
        }else {
            tv_vote.setVisibility(View.INVISIBLE);
        }

    }

}
