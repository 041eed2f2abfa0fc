/*
 * Searches server file attachments by name, pages the results into a list, and opens a tapped
 * result in a PDF or image viewer when its local copy exists. A search click, a pull-to-refresh or
 * a load-more each sets mPage and calls getSearchData, which posts the getParams form; the
 * callback replaces or extends mSearchList and refreshes searchAdapter. mPage, mSearch and mType
 * are shared by these paths, so load-more and refresh always send the term captured at the last
 * search click, not the text now in the box.
 */
package com.priveren.meeting.refer.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.priveren.meeting.R;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.mymeet.view.ImageActivity;
import com.priveren.meeting.mymeet.view.PdfActivity;
import com.priveren.meeting.refer.adapter.SearchAdapter;
import com.priveren.meeting.refer.bean.SearchBean;
import com.priveren.meeting.utils.ConstantUtils;
import com.priveren.meeting.utils.ParamsUtil;
import com.priveren.meeting.utils.Util;
import com.dalralia.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFileFragment extends BaseFragment {

    @BindView(R.id.recycleview_list) RecyclerView mRecycleview;
    @BindView(R.id.first_smart) SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.lin_sec_empty) LinearLayout emptyLin;
    @BindView(R.id.et_srarch) EditText editText;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    private int mPage = 1 , mPageSize = 10;
    private SearchAdapter searchAdapter;
    /**
     * Holds the trimmed text captured at the last search click; before any click it is empty, and
     * refresh or load-more resend it unchanged as fileName.
     */
    private String mSearch = "";
    /**
     * The adapter is built on this same list object, so it is changed in place and then followed
     * by notifyDataSetChanged, rather than being replaced.
     */
    private List<SearchBean.AgendaAffixListBean> mSearchList;
    /**
     * The initial "1" lasts only until initView overwrites it with the "type" argument, which is
     * null if the bundle has no such key; the value is sent as fileType.
     */
    private String mType = "1";

    public static SearchFileFragment newInstance(Bundle args) {
        SearchFileFragment fragment = new SearchFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_file;
    }

    @Override
    protected void initView() {        mType= getArguments().getString("type");
        mRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        editText.setFocusable(true);
        editText.setTextIsSelectable(true);
        editText.requestFocus();
        mSearchList = new ArrayList<>();
        searchAdapter = new SearchAdapter(R.layout.item_search_file , mSearchList);
        mRecycleview.setAdapter(searchAdapter);
        showKeyboard();

        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
               SearchBean.AgendaAffixListBean agendaAffixListBean =  mSearchList.get(position);
                go2Activity(agendaAffixListBean.getFileName() ,
                        agendaAffixListBean.getSalt(),
                        agendaAffixListBean.getFileId());
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. onFailure steps it back, so the next
                // load-more asks for the same page again.
                mPage++;
                getSearchData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getSearchData();
            }
        });
    }

    /**
     * Opens the local copy stored at DECRY_FILE_PATH + fileName + "_$" + fileId; for fileName
     * "a.pdf" and fileId "42" that is DECRY_FILE_PATH + "a.pdf_$42". key is the item's salt and is
     * handed to the viewer.
     */
    private void go2Activity(String fileName , String key , String fileId) {
        String path = ConstantUtils.DECRY_FILE_PATH + fileName +"_$" + fileId;
        if (!FileUtils.isFileExists(path)) {
            ToastUtils.showShort("请下载附件");
            return;
        }
        // Util.getFileType picks the viewer: 0 opens PdfActivity with the path, the stored name,
        // the id and the display name; 1 opens ImageActivity; any other value shows a toast
        // instead.
        if (Util.getFileType(fileName) == 0) {
            PdfActivity.JumpActivity(
                    getActivity(),
                    ConstantUtils.DECRY_FILE_PATH + fileName + "_$" + fileId,
                    key,
                    fileName + "_$" + fileId,
                    fileId,
                    fileName
            );
        } else if(Util.getFileType(fileName) == 1) {
            ImageActivity.JumpActivity(getActivity() , key , fileName ,
                    ConstantUtils.DECRY_FILE_PATH + fileName + "_$" + fileId);
        } else {
            ToastUtils.showShort("文件格式不识别");
        }
    }

    /**
     * The form is built before the call, so mPage and mSearch are read when the request starts,
     * not when it returns.
     */
    private void getSearchData() {
        final String params = ParamsUtil.hashmap2Params(getParams());
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", params, new OkhttpMethod.NetCallback() {
            @Override
            public void onSuccess(String response) {
                if (!isShowFront("SearchFileFragment")) return;
                // Both finish calls are made because one callback serves refresh, load-more and
                // search clicks, and nothing records which of them started the request.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                SearchBean searchBean = GsonUtils.fromJson(response, SearchBean.class);
                if (searchBean != null) {
                    List<SearchBean.AgendaAffixListBean> agendaAffixListBeans = searchBean.getAgendaAffixList();
                    if (agendaAffixListBeans != null && agendaAffixListBeans.size() > 0) {
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        emptyLin.setVisibility(View.GONE);
                        // Page 1 replaces the rows and later pages append; page 2 with 10 results
                        // after a full page 1 gives 20 rows.
                        if (mPage == 1) mSearchList.clear();
                        for (int i = 0; i < agendaAffixListBeans.size(); i++) {
                            String name = agendaAffixListBeans.get(i).getFileName();
                            // A result is marked downloaded when the same path go2Activity opens
                            // exists; a missing file only sets the flag to false and leaves
                            // downloadType as parsed.
                            boolean isExists = FileUtils.isFileExists(ConstantUtils.DECRY_FILE_PATH + name + "_$" + agendaAffixListBeans.get(i).getFileId());
                            LogUtils.e("测试是不是存在  " + isExists);
                            agendaAffixListBeans.get(i).setDownload(isExists);
                            if (isExists) {
                                agendaAffixListBeans.get(i).setDownloadType(SearchBean.DownloadType.DOWNLOADED);
                            }
                        }
                        mSearchList.addAll(agendaAffixListBeans);
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page after the first ends load-more with no more data, and
                        // mPage stays on that empty page. An empty first page hides the refresh
                        // layout and shows the empty view. A null searchBean changes nothing.
                        if (mPage != 1) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.setVisibility(View.GONE);
                            emptyLin.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                LogUtils.e("xxx 失败 " + error);
                // The step back comes before the isShowFront check, so the counter is restored
                // even when the rest of the response is dropped; page 1 is never lowered.
                if (mPage > 1) mPage--;
                if (!isShowFront("SearchFileFragment")) return;
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * After a search and two load-mores this sends methodName findFileByName, fileType mType,
     * fileName mSearch, pageNumber "3" and pageSize "10".
     */
    private HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("methodName" , "findFileByName");
        params.put("fileType" , mType);
        params.put("fileName" , mSearch);
        params.put("pageNumber", String.valueOf(mPage));
        params.put("pageSize" , String.valueOf(mPageSize));
        return params;
    }

    @OnClick({R.id.iv_back , R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                pop();
                break;
            // A search resets to page 1 and captures the box text; an empty box sends an empty
            // fileName.
            case R.id.iv_search:
                mPage = 1;
                //搜索
                mSearch = editText.getText().toString().trim();
                getSearchData();

                break;
            default:
                break;
        }
    }
    private void showKeyboard() {
        if (editText!= null) {
            // The keyboard is shown 500 ms later on this thread's looper, unless the screen
            // has been closed by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    editText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 500);
        }
    }

    @Override
    protected void loadData() {
    }
}
