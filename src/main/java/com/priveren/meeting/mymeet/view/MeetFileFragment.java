/*
 * Shows the attachments of one agenda as a paged list and opens a downloaded file in a PDF or
 * image viewer. initView reads the agenda id and title from the arguments, and loadData,
 * pull-to-refresh, load-more and re-showing the fragment each post a findAgendaList request built
 * by getParams from the current mPage. onLoad merges each page into meetListBeans, the list the
 * adapter also holds, and marks rows whose file already exists on disk. "Download all" starts
 * DownService for each row not yet downloaded, and DownLoadBean events tagged "meetfile" carry
 * progress and completion back into the same rows.
 */
package com.priveren.meeting.mymeet.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.priveren.meeting.R;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.mymeet.DownService;
import com.priveren.meeting.mymeet.adapter.MeetFileAdapter;
import com.priveren.meeting.mymeet.bean.DownLoadBean;
import com.priveren.meeting.mymeet.bean.FileListBean;
import com.priveren.meeting.utils.ConstantUtils;
import com.priveren.meeting.utils.ParamsUtil;
import com.priveren.meeting.utils.PermitUtil;
import com.priveren.meeting.utils.Util;
import com.dalralia.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetFileFragment extends BaseFragment {

    /**
     * Read from the "id" argument in initView and sent as agendaId on every request.
     */
    public String mAgendaId = "";
    public String tittle = "";
    private MeetFileAdapter meetFileAdapter;
    /**
     * The same list instance is given to the adapter, so go2Activity positions and onMessageEvent
     * indexes refer to the rows on screen.
     */
    private ArrayList<FileListBean.AgendaAffixListBean> meetListBeans;
    /**
     * 1-based page number that getParams sends; refresh and re-showing reset it to 1, load-more
     * raises it, and onFailure recomputes it.
     */
    private int mPage = 1;
    private int mPageSize = 10;

    @BindView(R.id.recycleview)
    RecyclerView myRecleview;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;

    /**
     * The arguments must carry "id" and "name", since initView reads both without a null check on
     * getArguments.
     */
    public static MeetFileFragment newInstance(Bundle args) {
        MeetFileFragment fragment = new MeetFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_meetdet_file;
    }

    @BindView(R.id.tv_name)
    TextView tvName;

    @Override
    protected void initView() {
        mAgendaId = getArguments().getString("id");
        tittle = getArguments().getString("name");
        // Registration is undone in onDestroy; until then onMessageEvent receives download events
        // on the main thread.
        EventBus.getDefault().register(this);
        myRecleview.setLayoutManager(new LinearLayoutManager(getContext()));
        meetListBeans = new ArrayList<>();
        // The adapter gets the empty list now; onLoad fills it later and calls
        // notifyDataSetChanged.
        meetFileAdapter = new MeetFileAdapter(R.layout.item_meet_file, meetListBeans);
        myRecleview.setAdapter(meetFileAdapter);
        meetFileAdapter.setOpenFileListen(new MeetFileAdapter.OpenFileListen() {
            @Override
            public void openFile(int pos) {
                LogUtils.e("xxx    openFile");
                go2Activity(pos);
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
        tvName.setText(tittle);
    }

    private void go2Activity(int position) {
        // The local copy is found by name alone: DECRY_FILE_PATH + fileName + "_$" + fileId, so
        // fileName "a.pdf" with fileId "7" gives DECRY_FILE_PATH + "a.pdf_$7", the same key onLoad
        // uses to mark rows downloaded.
        if (FileUtils.isFileExists(ConstantUtils.DECRY_FILE_PATH + meetListBeans.get(position).getFileName() + "_$" + meetListBeans.get(position).getFileId())) {
            // If Util.getFileType returns 0 the PDF viewer opens, if it returns 1 the image viewer
            // opens, and any other value shows the unrecognised-format toast.
            if (Util.getFileType(meetListBeans.get(position).getFileName()) == 0) {
                // Passes the full local path, the salt, the stored name with its id suffix, the
                // file id and the plain file name.
                PdfActivity.JumpActivity(getActivity(), ConstantUtils.DECRY_FILE_PATH + meetListBeans.get(position).getFileName() + "_$" + meetListBeans.get(position).getFileId(),
                        meetListBeans.get(position).getSalt(), meetListBeans.get(position).getFileName() + "_$" + meetListBeans.get(position).getFileId(), meetListBeans.get(position).getFileId(), meetListBeans.get(position).getFileName());
            } else if (Util.getFileType(meetListBeans.get(position).getFileName()) == 1) {
                ImageActivity.JumpActivity(getActivity(), meetListBeans.get(position).getSalt(), meetListBeans.get(position).getFileName(),
                        ConstantUtils.DECRY_FILE_PATH + meetListBeans.get(position).getFileName() + "_$" + meetListBeans.get(position).getFileId());
            } else {
                ToastUtils.showShort("文件格式不识别");
            }

        } else {
            // Shown when no local copy exists, asking the user to download the attachment first.
            ToastUtils.showShort("请下载附件");
        }
    }

    @Override
    protected void loadData() {
        // First load of the fragment, with mPage still at its initial value of 1.
        onLoad(getParams());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the list is reloaded from page 1 and the title is
        // set again.
        if (!hidden) {
            mPage = 1;
            tvName.setText(tittle);
            onLoad(getParams());
        }
    }

    /**
     * Reads mPage at call time, so callers must set mPage before calling it.
     */
    private String getParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("methodName", "findAgendaList");
        hashMap.put("agendaId", mAgendaId);
        hashMap.put("pageNumber", String.valueOf(mPage));
        hashMap.put("pageSize", String.valueOf(mPageSize));
        return ParamsUtil.hashmap2Params(hashMap);

    }

    private void onLoad(String params) {
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", params, new OkhttpMethod.NetCallback() {
            @Override
            public void onSuccess(String response) {
                // A response that arrives while another fragment is in front is dropped, and the
                // refresh or load-more indicator is left running.
                if (!isShowFront("MeetFileFragment"))
                    return;
                if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    //刷新成功
                    smartRefreshLayout.finishRefresh();
                }
                if (smartRefreshLayout.getState() == RefreshState.Loading) {
                    //加载成功
                    smartRefreshLayout.finishLoadMore();
                }
                // If parsing gives null, the list and the indicators for empty or no-more data are
                // left unchanged.
                FileListBean fileListBean = GsonUtils.fromJson(response, FileListBean.class);
                if (fileListBean != null) {
                    List<FileListBean.AgendaAffixListBean> list = fileListBean.getAgendaAffixList();
                    // Page 1 replaces the list and starts paging again. Later pages are appended.
                    if (mPage == 1) {
                        meetListBeans.clear();
                        smartRefreshLayout.setNoMoreData(false);
                    }
                    // Each row on a non-empty page is checked against the disk, so files
                    // downloaded earlier show as downloaded after any reload.
                    if (list.size() > 0) {
                        for (int i=0;i<list.size();i++){
                            String filename = list.get(i).getFileName();
                            boolean fileExists = FileUtils.isFileExists(ConstantUtils.DECRY_FILE_PATH + filename + "_$" + list.get(i).getFileId());
                            list.get(i).setIsDownload(fileExists);
                            if (fileExists){
                                list.get(i).setDownloadType(FileListBean.DownloadType.DOWNLOADED);
                            }
                        }

                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);
                        // A page shorter than mPageSize is taken as the last, e.g. 7 rows with
                        // size 10 ends load-more.
                        if (list.size() < mPageSize)
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // An empty first page swaps the list for the empty view; an empty later
                        // page only ends load-more.
                        if (mPage == 1) {
                            smartRefreshLayout.setVisibility(View.GONE);
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    // Runs after the page-1 clear above, so page 1 replaces the rows and later
                    // pages append to them.
                    meetListBeans.addAll(list);
                    meetFileAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String response) {
                if (!isShowFront("MeetFileFragment"))
                    return;
                // Both indicators are ended whichever was running. With 20 rows shown and size 10,
                // mPage becomes (20 + 9) / 10 = 2, so the next load-more asks for page 3; with no
                // rows it becomes 1.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // The next load-more asks for the page after the rows shown.
                mPage = Math.max(1, (meetListBeans.size() + mPageSize - 1) / mPageSize);
                ToastUtils.showShort(response);
            }
        });
    }

    /**
     * Back pops this fragment; the other button starts downloads of all listed files.
     */
    @OnClick({R.id.iv_back, R.id.all_down})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.all_down:
                // Downloads start only once storage permission is granted; a denial shows a toast
                // and starts nothing.
                PermitUtil.requestExStorage(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        if (meetListBeans != null && meetListBeans.size() > 0) {
                            for (int i = 0; i < meetListBeans.size(); i++) {
                                FileListBean.AgendaAffixListBean meetListBean = meetListBeans.get(i);
                                // Only rows with no type or NOT_DOWNLOADED are started, and each
                                // is set to DOWNLOADING at once, so a second tap skips rows
                                // already under way.
                                if (meetListBean.getDownloadType() == null || FileListBean.DownloadType.NOT_DOWNLOADED==meetListBean.getDownloadType()) {
                                    meetListBean.setDownloadType(FileListBean.DownloadType.DOWNLOADING);
                                    Intent intent = new Intent(_mActivity, DownService.class);
                                    intent.putExtra("id", meetListBean.getFileId());
                                    intent.putExtra("type", meetListBean.getQueryType());
                                    intent.putExtra("name", meetListBean.getFileName());
                                    intent.putExtra("salt", meetListBean.getSalt());
                                    // The "meetfile" tag comes back in the DownLoadBean events,
                                    // and onMessageEvent ignores events without it.
                                    intent.putExtra("from", "meetfile");
                                    _mActivity.startService(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showShort("没有存储权限");
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadBean event) {
        // Events from other screens' downloads are ignored by their "from" tag.
        if (!event.getFrom().equals("meetfile"))
            return;
        if (meetListBeans != null && meetListBeans.size() > 0) {
            for (int i = 0; i < meetListBeans.size(); i++) {
                FileListBean.AgendaAffixListBean meetListBean = meetListBeans.get(i);
                // Each row whose file id matches is updated, not only the first.
                if (event.getId().equals(meetListBean.getFileId())) {
                    // A finished download marks the row downloaded, and from then on go2Activity
                    // can open the file.
                    if (DownLoadBean.DownloadType.DOWNLOADED== event.getDownloadType()) {
                        meetListBean.setIsDownload(true);
                        meetListBean.setDownloadType(FileListBean.DownloadType.DOWNLOADED);
                    } else if (DownLoadBean.DownloadType.DOWNLOADING == event.getDownloadType()) {
                        meetListBean.setProcess(event.getProcess());
                        meetListBean.setDownloadType(FileListBean.DownloadType.DOWNLOADING);
                    } else if (DownLoadBean.DownloadType.DOWNLOAD==event.getDownloadType()) {
                        meetListBean.setIsDownload(false);
                        meetListBean.setDownloadType(FileListBean.DownloadType.NOT_DOWNLOADED);
                    }
                    // Only the matching row is redrawn.
                    meetFileAdapter.notifyItemChanged(i);
                }
            }
        }

    }
}
