/*
 * Shows the meeting categories in a RecyclerView whose adapter is backed by the mainModuleBeans
 * list. loadData posts a findMeetingType request; a parsed response either refills that list or
 * shows the empty layout, then posts a Boolean on EventBus. The item click handler reads the same
 * list to open a MeetListFragment for the tapped category. loadData runs again each time the
 * fragment is un-hidden.
 */
package com.priveren.meeting.mymeet.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.priveren.meeting.R;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.mymeet.adapter.MeetMainAdapter;
import com.priveren.meeting.mymeet.bean.MainModuleBean;
import com.priveren.meeting.utils.ParamsUtil;
import com.dalralia.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的会议主列表
 */
public class MyMeetMainFragment extends BaseFragment {
    private MeetMainAdapter meetMainAdapter;
    /**
     * Backing list for the adapter; the click handler indexes it by adapter position, so its
     * contents must match what the adapter shows.
     */
    private ArrayList<MainModuleBean.MeetingTypeListBean> mainModuleBeans;
    @BindView(R.id.recycleview)
    RecyclerView myRecycleview;
    @BindView(R.id.rl_file_empty)
    RelativeLayout rlEmpty;

    public static MyMeetMainFragment newInstance() {
        return new MyMeetMainFragment();
    }

    @Override
    protected void initView() {

        myRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built in initRecycleviewData over an empty list, so nothing is shown
        // until loadData fills it.
        initRecycleviewData();
    }

    private void initRecycleviewData() {
        mainModuleBeans = new ArrayList<MainModuleBean.MeetingTypeListBean>();
        meetMainAdapter = new MeetMainAdapter(R.layout.item_meet_main,mainModuleBeans);
        myRecycleview.setAdapter(meetMainAdapter);
        meetMainAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                // i is the clicked adapter position, used directly as the index into
                // mainModuleBeans to get the id and name passed in the Bundle.
                bundle.putString("id",mainModuleBeans.get(i).getTypeId());
                bundle.putString("name",mainModuleBeans.get(i).getTypeName());
                start(MeetListFragment.newInstance(bundle));


            }
        });
    }

    @Override
    protected void loadData() {
        HashMap<String, String> map = new HashMap<>();
        //接口名  获取会议类别
        map.put("methodName", "findMeetingType");
        // The request carries only the methodName key, so every call fetches the full category
        // list.
        String params = ParamsUtil.hashmap2Params(map);
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", params, new OkhttpMethod.NetCallback() {
            @Override
            public void onSuccess(String response) {
                // The response is applied only when isShowFront("MyMeetMainFragment") returns
                // true; otherwise it is dropped and the views are left as they were.
                if (isShowFront("MyMeetMainFragment")) {
                    MainModuleBean mainModuleBean = GsonUtils.fromJson(response,MainModuleBean.class);
                    if(mainModuleBean != null){
                        List<MainModuleBean.MeetingTypeListBean> meetingTypeList = mainModuleBean.getMeetingTypeList();
                        // A null or empty list hides the RecyclerView and shows rlEmpty, but
                        // mainModuleBeans keeps its old entries in that branch.
                        if(meetingTypeList!=null&&meetingTypeList.size()>0){
                            myRecycleview.setVisibility(View.VISIBLE);
                            rlEmpty.setVisibility(View.GONE);
                            mainModuleBeans.clear();
                            mainModuleBeans.addAll(meetingTypeList);
                            meetMainAdapter.notifyDataSetChanged();
                        }else{
                            myRecycleview.setVisibility(View.GONE);
                            rlEmpty.setVisibility(View.VISIBLE);
                        }
                        // The scan stops at the first category with typeFlag "1"; a null or empty
                        // list leaves the value false, and that false is still posted.
                        boolean isfloawChild = false;
                        if (meetingTypeList != null) {
                            for (MainModuleBean.MeetingTypeListBean m:meetingTypeList) {
                                if (m.getTypeFlag().equals("1")){
                                    isfloawChild = true;
                                    break;
                                }
                            }
                        }
                        //通知是否存在 typeFlag 为 1 的会议类别
                        EventBus.getDefault().post(isfloawChild);
                    }

                }
            }
            // Failures are ignored, so the list and empty view keep whatever state they had.
            @Override
            public void onFailure(String response) {

            }
        });
    }

    @OnClick(R.id.t_tittle)
    public void onClick(View view) {
        // The only case, t_tittle, does nothing, so clicks on the title have no effect.
        switch (view.getId()) {
            case R.id.t_tittle:
                break;
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_mymeet_main;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetching on every switch back to visible keeps the category list current after the
        // fragment was hidden behind another one.
        if (!hidden) {
            loadData();
        }
    }
}
