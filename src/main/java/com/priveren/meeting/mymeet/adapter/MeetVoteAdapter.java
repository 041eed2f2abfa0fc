/*
 * Binds one resolution to vote on: its title, a horizontal row of four choices drawn by
 * VoteItemAdapter, and a confirm button. The pending choice lives on the item as clickPos (-1 for
 * none), so it survives rebinds, while each bind builds fresh choice beans and a new inner adapter
 * from it. Confirm passes the voter id and clickPos to the OnConfigListn set with
 * setOnConfigListen. Items already voted show the stored result read from votersVel and take no
 * further input.
 */
package com.priveren.meeting.mymeet.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.bean.VoteBean;
import com.priveren.meeting.mymeet.bean.VoteItemBean;

import java.util.ArrayList;
import java.util.List;

public class MeetVoteAdapter extends BaseQuickAdapter<VoteBean.VotersListBean, BaseViewHolder> {
    private ArrayList<TextView> tvList = new ArrayList<>();
    private OnConfigListn mListen;

    public MeetVoteAdapter(int layoutResId, @Nullable List<VoteBean.VotersListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoteBean.VotersListBean item) {
        helper.setText(R.id.tv_votename, item.getResolution());
        TextView mView = helper.getView(R.id.tv_config);
        RecyclerView mRecyclerView = helper.getView(R.id.vote_recycle);
        // Each bind makes a new layout manager and inner adapter, so a recycled row's nested list
        // does not keep the previous item's choices.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);

        final List<VoteItemBean> voteItemBeans = new ArrayList<>();
        // Four choice beans, positions 0 to 3, one for each label VoteItemAdapter knows.
        for (int i = 0; i < 4; i++) {
            voteItemBeans.add(new VoteItemBean(i));
        }
        final VoteItemAdapter voteItemAdapter = new VoteItemAdapter(R.layout.item_vote_item, voteItemBeans);
        mRecyclerView.setAdapter(voteItemAdapter);

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickPos -1 means nothing is picked yet, so a toast asks for a choice and
                // nothing is sent.
                if (item.getClickPos() == -1) {
                    ToastUtils.showShort("请先选择");
                } else {
                    if (mListen != null) {
                        mListen.onConfig(item.getVoterId(), item.getClickPos());
                    }
                }
            }
        });

        if (item.getVoted().equals("1")) {
            // votersVel maps to a choice index by |v - 3|: "3" marks index 0, "2" index 1, "1"
            // index 2 and "0" index 3.
            if (!TextUtils.isEmpty(item.getVotersVel())) {
                //已投票
                voteItemBeans.get(Math.abs((Integer.parseInt(item.getVotersVel())) - 3)).setClick(true);
            }
            mView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_353535_stoke_50));
            mView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            // Must come after setOnClickListener, which on Android makes the view clickable again.
            mView.setClickable(false);
        } else {
            mView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_fd9a33_10));
            mView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mView.setClickable(true);
            // A row bound again shows the choice that confirm would send.
            if (item.getClickPos() != -1) {
                voteItemBeans.get(item.getClickPos()).setClick(true);
            }
            // The item listener is set only in this branch, so the choices cannot change once the
            // item is voted.
            voteItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    for (int i = 0; i < voteItemBeans.size(); i++) {
                        // Exactly the tapped index is marked, and clickPos keeps it for confirm
                        // and for later binds.
                        voteItemBeans.get(i).setClick(i == position);
                    }
                    item.setClickPos(position);
                    voteItemAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void setBack(int pos) {
        for (int i = 0; i < tvList.size(); i++) {
            if (i == pos) {
                tvList.get(i).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ffa719_stoke));
                tvList.get(i).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                tvList.get(i).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_aaa_stoke));
                tvList.get(i).setTextColor(ContextCompat.getColor(getContext(), R.color.color_666));
            }
        }
    }

    /**
     * Receives the voter id and the chosen list index 0 to 3, which is the position itself and not
     * the votersVel value.
     */
    public interface OnConfigListn {
        void onConfig(String id, int pos);
    }

    public void setOnConfigListen(OnConfigListn listen) {
        mListen = listen;
    }

}
