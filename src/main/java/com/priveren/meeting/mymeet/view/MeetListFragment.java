/*
 * Lists the meetings of one type, with paging, a text search, and a current or past tab that sets
 * the expired flag sent with each request. Every load goes through onLoad, which posts a
 * findMeetingList request built by getParams from the current page, search text and tab. It also
 * updates the unread badges from the response before merging the page into the list the adapter
 * holds. mLoadCount numbers each request, so that only the latest one's response or failure is
 * applied. Tapping a meeting opens MeetDetListFragment with the meeting's id, name and type flag.
 */
package com.priveren.meeting.mymeet.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.priveren.meeting.R;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.mymeet.adapter.MeetListAdapter;
import com.priveren.meeting.mymeet.bean.MeetListBean;
import com.priveren.meeting.utils.ParamsUtil;
import com.dalralia.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetListFragment extends BaseFragment {

    private MeetListAdapter meetListAdapter;
    private ArrayList<MeetListBean.MeetingListBean> meetListBeans;
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Raised by each onLoad call; a callback is applied only if its own number still equals this
     * field.
     */
    private int mLoadCount = 0;
    /**
     * 0 for the current tab and 1 for the past tab; it is sent as "expired" and passed to the
     * adapter.
     */
    private int expired = 0;
    public String mMeetingType = "";
    public String meetName = "";
    /**
     * Sent as meetingContent; set by the search button and cleared when the fragment is shown
     * again.
     */
    public String mSearch = "";

    @BindView(R.id.tv_now)
    TextView tvNow;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.recycleview)
    RecyclerView myRecycleview;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.et_srarch)
    EditText etSearch;
    @BindView(R.id.iv_red_now)
    TextView ivRedNow;
    @BindView(R.id.iv_red_pre)
    TextView ivRedPre;
    @BindView(R.id.tv_meetname)
    TextView tvMeetName;

    public static MeetListFragment newInstance(Bundle args) {
        MeetListFragment fragment = new MeetListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_meetlist;
    }

    @Override
    protected void initView() {
        // The "id" argument is the meeting type here, not a meeting id.
        mMeetingType = getArguments().getString("id");
        meetName = getArguments().getString("name");
        myRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        meetListBeans = new ArrayList<>();
        // The adapter starts with type 0 and gets the current tab through setType on each
        // non-empty response.
        meetListAdapter = new MeetListAdapter(R.layout.item_meetlist, meetListBeans, expired);
        myRecycleview.setAdapter(meetListAdapter);
        meetListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //去下一个fragment
                Bundle bundle = new Bundle();
                // The meeting id is passed on as a string under "id", the key the next fragment's
                // arguments use.
                bundle.putString("id", String.valueOf(meetListBeans.get(position).getMeetingId()));
                bundle.putString("name", meetListBeans.get(position).getMeetingName());
                bundle.putString("typeFlag", meetListBeans.get(position).getTypeFlag());
                start(MeetDetListFragment.newInstance(bundle));
            }
        });
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                mPage++;
                onLoad(getParams());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                onLoad(getParams());
            }
        });
        tvMeetName.setText(meetName);
    }

    @Override
    protected void loadData() {
        onLoad(getParams());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment again clears the search, both in the field and in mSearch, and
            // reloads page 1 of the current tab.
            mPage = 1;
            mSearch = "";
            etSearch.getText().clear();
            onLoad(getParams());
            tvMeetName.setText(meetName);
        }
    }

    /**
     * meetingState is always "1"; the tab is chosen by expired instead.
     */
    private String getParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("methodName", "findMeetingList");
        hashMap.put("meetingType", mMeetingType);
        hashMap.put("meetingState", "1");
        hashMap.put("meetingContent", mSearch);
        hashMap.put("pageNumber", String.valueOf(mPage));
        hashMap.put("pageSize", String.valueOf(mPageSize));
        hashMap.put("expired", String.valueOf(expired));
        return ParamsUtil.hashmap2Params(hashMap);
    }

    private void onLoad(String params) {
        // Example: if load 3 is still pending when the past tab is tapped, that tap makes load 4,
        // and load 3's response is then ignored.
        final int load = ++mLoadCount;
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", params, new OkhttpMethod.NetCallback() {
            @Override
            public void onSuccess(String response) {
                // A response that arrives while another fragment is in front is dropped, and the
                // refresh indicator is left as it was. So is one that a later load has
                // replaced, e.g. after a tab switch.
                if (!isShowFront("MeetListFragment") || load != mLoadCount)
                    return;
                if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    //刷新成功
                    smartRefreshLayout.finishRefresh();
                }
                if (smartRefreshLayout.getState() == RefreshState.Loading) {
                    //加载成功
                    smartRefreshLayout.finishLoadMore();
                }
                MeetListBean meetListBean = GsonUtils.fromJson(response, MeetListBean.class);
                if (meetListBean != null) {
                    // The tab labels and unread badges are refreshed on every parsed response,
                    // before the list is handled.
                    changeTittle(meetListBean);
                    List<MeetListBean.MeetingListBean> list = meetListBean.getMeetingList();
                    // Page 1 replaces the list and starts paging again.
                    if (mPage == 1) {
                        meetListBeans.clear();
                        smartRefreshLayout.setNoMoreData(false);
                    }
                    if (list.size() > 0) {
                        // The adapter's type changes only when rows arrive, so an empty result
                        // leaves the type it had before.
                        meetListAdapter.setType(expired);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);
                        // A page shorter than mPageSize, e.g. 4 rows with size 10, ends load-more.
                        if (list.size() < mPageSize)
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // An empty first page shows the empty view; an empty later page only ends
                        // load-more.
                        if (mPage == 1) {
                            smartRefreshLayout.setVisibility(View.GONE);
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    meetListBeans.addAll(list);
                    meetListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String response) {
                if (!isShowFront("MeetListFragment") || load != mLoadCount)
                    return;
                // With 30 rows shown, mPage becomes (30 + 9) / 10 = 3, so the next load-more asks
                // for page 4.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // The next load-more asks for the page after the rows shown.
                mPage = Math.max(1, (meetListBeans.size() + mPageSize - 1) / mPageSize);
                ToastUtils.showShort(response);
            }
        });
    }

    /**
     * A count of 0 hides the badge, and a count over 99 shows "99+": 150 shows "99+" and 42 shows
     * "42".
     */
    private void changeTittle(MeetListBean meetListBean) {
        tvNow.setText("当前会议");
        tvPre.setText("昔日会议");
        ivRedNow.setVisibility(meetListBean.getCurrentUnreadCount() == 0 ? View.GONE : View.VISIBLE);
        ivRedPre.setVisibility(meetListBean.getFormerUnreadCount() == 0 ? View.GONE : View.VISIBLE);
        ivRedNow.setText("" + (meetListBean.getCurrentUnreadCount() > 99 ? "99+" : meetListBean.getCurrentUnreadCount()));
        ivRedPre.setText("" + (meetListBean.getFormerUnreadCount() > 99 ? "99+" : meetListBean.getFormerUnreadCount()));
    }

    @OnClick({R.id.iv_back, R.id.tv_now, R.id.tv_pre, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            // Searches from page 1 with the trimmed text, within the tab that is selected.
            case R.id.iv_search:
                mSearch = etSearch.getText().toString().trim();
                mPage = 1;
                onLoad(getParams());
                break;
            // Switching tabs keeps the search text and reloads from page 1 with the new expired
            // value.
            case R.id.tv_now:
                changeColor(0);
                expired = 0;
                mPage = 1;
                onLoad(getParams());
                break;
            case R.id.tv_pre:
                changeColor(1);
                expired = 1;
                mPage = 1;
                onLoad(getParams());
                break;
        }
    }

    /**
     * 0 highlights the current tab; any other value highlights the past tab.
     */
    private void changeColor(int i) {
        tvPre.setTextColor((i == 0 ? ContextCompat.getColor(getContext(), R.color.color_999) : ContextCompat.getColor(getContext(), R.color.color_fd9a33)));
        tvPre.setBackground((i == 0 ? null : ContextCompat.getDrawable(getContext(), R.drawable.bg_white_5)));
        tvNow.setTextColor((i == 0 ? ContextCompat.getColor(getContext(), R.color.color_fd9a33) : ContextCompat.getColor(getContext(), R.color.color_999)));
        tvNow.setBackground((i == 0 ? ContextCompat.getDrawable(getContext(), R.drawable.bg_white_5) : null));
    }
}
