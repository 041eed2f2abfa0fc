/*
 * Shows the voters of one agenda as a paged, pull-to-refresh list and lets the user set a vote
 * through popups. mPage is the shared cursor: each caller sets it first, getParams reads it to
 * build the request, and onLoad reads it again on the reply to decide whether to replace or append
 * rows in meetListBeans, the list the adapter was built on. A vote goes from the adapter callback
 * to VoteConfigPop, then to voteConfig, and after success back to onLoad at page 1. initView must
 * run before any load, since it creates the list, adapter and listeners that onLoad touches.
 */
package com.priveren.meeting.mymeet.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.priveren.meeting.R;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.mymeet.adapter.MeetVoteAdapter;
import com.priveren.meeting.mymeet.bean.BaseBean;
import com.priveren.meeting.mymeet.bean.VoteBean;
import com.priveren.meeting.mymeet.weiget.VoteConfigPop;
import com.priveren.meeting.mymeet.weiget.VoteOpposePop;
import com.priveren.meeting.utils.ParamsUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dalralia.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetVoteFragment extends BaseFragment {

    @BindView(R.id.recycleview)
    RecyclerView myRecleview;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tv_name)
    TextView tvName;

    private int mPage = 1;//当前加载第几页
    private int mPageSize = 10;//每页几个
    private MeetVoteAdapter meetVoteAdapter;
    /**
     * This same list object is handed to the adapter in initView and is afterwards only cleared
     * and appended to, never reassigned.
     */
    private ArrayList<VoteBean.VotersListBean> meetListBeans;
    public String mAgendaId = "";
    public String tittle = "";
    /**
     * Holds the most recent vote popup so voteConfig can close it after the server accepts the
     * vote.
     */
    private BasePopupView configPop;

    /**
     * The bundle should carry the keys "id" and "name", which initView reads as the agenda id and
     * the title.
     */
    public static MeetVoteFragment newInstance(Bundle bundle) {
        MeetVoteFragment fragment = new MeetVoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_meetdet_vote;
    }

    @Override
    protected void initView() {
        // getArguments() is used without a null check, which works when the fragment comes from
        // newInstance.
        mAgendaId = getArguments().getString("id");
        tittle = getArguments().getString("name");
        myRecleview.setLayoutManager(new LinearLayoutManager(getContext()));
        meetListBeans = new ArrayList<>();
        meetVoteAdapter = new MeetVoteAdapter(R.layout.item_meet_vote, meetListBeans);
        myRecleview.setAdapter(meetVoteAdapter);

        meetVoteAdapter.setOnConfigListen(new MeetVoteAdapter.OnConfigListn() {
            @Override
            public void onConfig(String id, int att) {
                 // Each tap builds a new popup and overwrites configPop; the chosen option att is
                 // passed on to voteConfig unchanged.
                 configPop = new XPopup.Builder(getContext())
                        .asCustom(new VoteConfigPop(getContext(), att, new VoteConfigPop.OnChooseListen() {
                            @Override
                            public void onConfig() {
                                voteConfig(id, att);
                            }
                        }))
                        .show();
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before getParams is called because getParams reads mPage; a
                // failed load recomputes it in onFailure.
                mPage++;
                onLoad(getParams());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                onLoad(getParams());
            }
        });
        tvName.setText(tittle);
    }

    /**
     * Posts the chosen option for one voter id; on success it closes the popup, reloads from page
     * 1 and, for options 1 and 2, shows a follow-up popup.
     */
    private void voteConfig(String id, int att) {
        HashMap<String, String> param = new HashMap<>();
        param.put("methodName", "updateVoters");
        param.put("votersId", id);
        // the server value is the chosen option mirrored around 3
        param.put("votersVel", String.valueOf(Math.abs(att - 3)));
        // For att 1 the posted votersVel is 2, for att 2 it is 1, and for att 3 it is 0. The
        // request goes to the same endpoint as the list load.
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", ParamsUtil.hashmap2Params(param), new OkhttpMethod.NetCallback() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
                if (baseBean != null) {
                    // Only a msg of exactly "success" counts. A null parse result, any other msg,
                    // or a network failure all show the same failure toast and leave the popup
                    // open.
                    if (baseBean.getMsg().equals("success")) {
                        ToastUtils.showShort("投票成功");
                        configPop.dismiss();
                        // Reloading from page 1 replaces the whole list, so the changed voter row
                        // is refreshed without tracking its position.
                        mPage = 1;
                        onLoad(getParams());
                        // Options 1 and 2 get a follow-up VoteOpposePop with the same att; any
                        // other option only reloads.
                        if (att == 1 || att == 2){
                            new XPopup.Builder(getContext())
                                    .asCustom(new VoteOpposePop(getContext(),att))
                                    .show();
                        }
                    } else {
                        ToastUtils.showShort("投票失败");
                    }
                } else {
                    ToastUtils.showShort("投票失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort("投票失败");
            }
        });

    }

    /**
     * Loads whatever page mPage holds, which is 1 for a new fragment.
     */
    @Override
    protected void loadData() {
        onLoad(getParams());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, it reloads from page 1 and sets the title again.
        if (!hidden) {
            mPage = 1;
            tvName.setText(tittle);
            onLoad(getParams());
        }
    }

    /**
     * Builds the list request from mAgendaId and the current mPage, so change mPage before calling
     * it.
     */
    private String getParams() {
        HashMap<String, String> param = new HashMap<>();
        param.put("methodName", "findVotersList");
        param.put("agendaId", mAgendaId);
        param.put("pageNumber", String.valueOf(mPage));
        param.put("pageSize", String.valueOf(mPageSize));

        return ParamsUtil.hashmap2Params(param);
    }

    private void onLoad(String params) {
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", params, new OkhttpMethod.NetCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply is ignored when isShowFront reports this fragment, by its class name,
                // as not in front.
                if (!isShowFront("MeetVoteFragment")) {
                    return;
                }
                // Only the indicator that is actually running is finished, so a load started by
                // loadData or onHiddenChanged leaves the layout state as it is.
                if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    smartRefreshLayout.finishRefresh();
                }
                if (smartRefreshLayout.getState() == RefreshState.Loading) {
                    smartRefreshLayout.finishLoadMore();
                }
                VoteBean voteBean = GsonUtils.fromJson(result, VoteBean.class);
                if (voteBean != null) {

                    List<VoteBean.VotersListBean> voteBeans = voteBean.getVotersList();
                    // Page 1 replaces the list and starts paging again; later pages are appended to
                    // it.
                    if (mPage == 1) {
                        meetListBeans.clear();
                        smartRefreshLayout.setNoMoreData(false);
                    }
                    // A page shorter than mPageSize is the last one: for example, 7 rows with a
                    // size of 10 turns off load-more. An empty first page swaps the list for the
                    // empty view, while an empty later page only marks the end.
                    if (voteBeans.size() > 0) {
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);
                        if (voteBeans.size() < mPageSize) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (mPage == 1) {
                            smartRefreshLayout.setVisibility(View.GONE);
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    meetListBeans.addAll(voteBeans);
                    // A full notifyDataSetChanged redraws every row, since one reply may both
                    // remove and add rows.
                    meetVoteAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (!isShowFront("MeetVoteFragment")) {
                    return;
                }
                // Both indicators are finished whichever one was running. The page is then
                // recomputed from the row count: 25 rows with a size of 10 give (25 + 9) / 10 = 3,
                // so the next load-more asks for page 4, and an empty list gives 1.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // The next load-more asks for the page after the rows shown.
                mPage = Math.max(1, (meetListBeans.size() + mPageSize - 1) / mPageSize);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Only iv_back is handled, and pop() leaves this fragment.
     */
    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            default:
                break;
        }

    }
}
