/*
 * Lists the agenda items of one meeting and sends taps to a file screen or a vote screen. initView
 * reads id, name and typeFlag from the arguments and connects the adapter to meetListBeans, which
 * onLoad clears and refills in place. loadData, and every return to visibility, posts the same
 * findMeetingById request. Row taps and the file icon open the attachment list only when the
 * item's file count parses above zero, and the vote label opens the vote screen. onLoad relies on
 * the list and adapter created in initView.
 */
package com.priveren.meeting.mymeet.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.priveren.meeting.R;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.mymeet.adapter.MeetDetAdapter;
import com.priveren.meeting.mymeet.bean.MeetDetBean;
import com.priveren.meeting.utils.ParamsUtil;
import com.dalralia.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetDetListFragment extends BaseFragment {


    @BindView(R.id.recycleview)
    RecyclerView myRecleview;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tv_name)
    TextView tvName;

    private MeetDetAdapter meetDetAdapter;

    //数据集合
    private ArrayList<MeetDetBean.AgendaListBean> meetListBeans;
    public String mDetId = "";
    public String tittle = "";
    public String typeFlag = "";

    public static MeetDetListFragment newInstance(Bundle bundle) {
        MeetDetListFragment fragment = new MeetDetListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_meetdet;
    }

    @Override
    protected void initView() {
        // A missing key leaves the field null rather than the empty default.
        mDetId = getArguments().getString("id");
        tittle = getArguments().getString("name");
        typeFlag = getArguments().getString("typeFlag");

        myRecleview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        meetListBeans = new ArrayList<>();
        meetDetAdapter = new MeetDetAdapter(R.layout.item_meetdet_list, meetListBeans);
        myRecleview.setAdapter(meetDetAdapter);

        // Only these two child ids reach onItemChildClick; a tap elsewhere on the row goes to the
        // item click listener below.
        meetDetAdapter.addChildClickViewIds(R.id.iv_fill, R.id.tv_vote);
        meetDetAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes meetListBeans directly because the adapter holds that same
                // list.
                MeetDetBean.AgendaListBean bean = meetListBeans.get(position);
                if (view.getId() == R.id.iv_fill) {
                    delFileClick(bean);
                } else if (view.getId() == R.id.tv_vote) {
                    delVoteClick(bean);
                }
            }
        });
        meetDetAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping the whole row does the same as tapping the file icon.
                MeetDetBean.AgendaListBean bean = meetListBeans.get(position);
                delFileClick(bean);
            }
        });
        tvName.setText(tittle);
    }

    private void delVoteClick(MeetDetBean.AgendaListBean bean) {
        //进入投票
        Bundle bundle = new Bundle();
        // Uses the same "id" and "name" keys that this fragment reads from its own arguments.
        bundle.putString("id", String.valueOf(bean.getAgendaId()));
        bundle.putString("name", bean.getAgendaName());
        start(MeetVoteFragment.newInstance(bundle));
    }

    private void delFileClick(MeetDetBean.AgendaListBean bean) {
        //进入文件详情
        if (TextUtils.isEmpty(bean.getFileCounts())) {
            ToastUtils.showShort("暂无附件");
            return;
        }
        // Integer.parseInt throws NumberFormatException on non-numeric text; "0" or a negative
        // count falls through to the toast.
        if (Integer.parseInt(bean.getFileCounts()) > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(bean.getAgendaId()));
            bundle.putString("name", bean.getAgendaName());
            start(MeetFileFragment.newInstance(bundle));
        } else {
            ToastUtils.showShort("暂无附件");
        }
    }


    @Override
    protected void loadData() {
        onLoad(getParams());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, it resets the title and fetches the list again.
        if (!hidden) {
            tvName.setText(tittle);
            //显示出来了，进行数据请求
            onLoad(getParams());
        }
    }

    private String getParams() {
        // The posted body holds the method name, the meeting id and typeFlag, turned into
        // parameters by ParamsUtil.
        HashMap<String, String> map = new HashMap<>();
        map.put("methodName", "findMeetingById");
        map.put("meetingId", mDetId);
        map.put("typeFlag", typeFlag);
        return ParamsUtil.hashmap2Params(map);
    }

    /**
     * onFailure only tells the user, so the previous rows and visibility stay as they were.
     */
    private void onLoad(String prama) {
        OkhttpMethod.getInstance(getContext()).doPost(
                "ManagementService/doService", prama, new OkhttpMethod.NetCallback() {
                    @Override
                    public void onSuccess(String response) {
                        MeetDetBean meetDetBean = GsonUtils.fromJson(response, MeetDetBean.class);
                        // If another screen is in front when the result arrives, the result is
                        // dropped without touching the list or the views.
                        if (!isShowFront("MeetDetListFragment")) {
                            return;
                        }
                        if (meetDetBean != null) {
                            // Cleared for every parsed response, so rows never pile up across
                            // reloads.
                            meetListBeans.clear();
                            List<MeetDetBean.AgendaListBean> agendaList = meetDetBean.getAgendaList();
                            if (agendaList != null && agendaList.size() > 0) {
                                rlContent.setVisibility(View.VISIBLE);
                                rlEmpty.setVisibility(View.GONE);
                                // Numbers the items from 1 in response order: three items get
                                // positions 1, 2 and 3.
                                int index = 0;
                                for (MeetDetBean.AgendaListBean bean : agendaList) {
                                    index++;
                                    bean.setPosition(index);
                                    meetListBeans.add(bean);
                                }
                                meetDetAdapter.notifyDataSetChanged();
                            } else {
                                rlContent.setVisibility(View.GONE);
                                rlEmpty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A null parse result is treated the same as an empty agenda.
                            rlContent.setVisibility(View.GONE);
                            rlEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtils.showShort(errMsg);
                    }
                });
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            pop();
        }
    }
}
