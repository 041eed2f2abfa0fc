/*
 * Shows a paged list of meetings and, next to it, the attachments of the meeting the user picks,
 * both fetched from ManagementService/doService. Each successful meeting-list load also reloads
 * the file list for the current mMeetingId. Picking a meeting stores its id, highlights it and
 * reloads the files. Files download one at a time through MaterFileAdapter or all together through
 * DownService, whose progress arrives as DownLoadBean events on EventBus. A downloaded file opens
 * from its decrypted copy, whose path is built from the file name and id.
 */
package com.priveren.meeting.mater.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.priveren.meeting.R;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.mater.adapter.MaterAdapter;
import com.priveren.meeting.mater.adapter.MaterFileAdapter;
import com.priveren.meeting.mater.bean.MaterFileListBean;
import com.priveren.meeting.mater.bean.MaterListBean;
import com.priveren.meeting.mymeet.DownService;
import com.priveren.meeting.mymeet.bean.DownLoadBean;
import com.priveren.meeting.mymeet.view.ImageActivity;
import com.priveren.meeting.mymeet.view.PdfActivity;
import com.priveren.meeting.refer.view.SearchFileFragment;
import com.priveren.meeting.utils.ConstantUtils;
import com.priveren.meeting.utils.ParamsUtil;
import com.priveren.meeting.utils.PermitUtil;
import com.priveren.meeting.utils.Util;
import com.dalralia.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterMainFragment extends BaseFragment {
    @BindView(R.id.mater_recycleview)
    RecyclerView marerRecycleview;
    @BindView(R.id.file_recycleview)
    RecyclerView fileRecycleview;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.rl_empty_sec)
    RelativeLayout rlEmptySec;
    @BindView(R.id.first_smart)
    SmartRefreshLayout smartFirst;
    @BindView(R.id.smart_sec)
    SmartRefreshLayout smartSec;

    private MaterAdapter materAdapter;
    private MaterFileAdapter materFileAdapter;
    /**
     * The meeting adapter holds this same instance, so the list is only cleared and refilled,
     * never replaced.
     */
    private ArrayList<MaterFileListBean.MeetingFileBean> materListBeans;
    /**
     * Shared with the file adapter in the same way, so its row positions index straight into this
     * list.
     */
    private ArrayList<MaterListBean.AgendaAffixBean> materFileListBeans;
    /**
     * 1-based page of the meeting list; refresh resets it to 1 and load-more raises it before the
     * request goes out.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Empty until a meeting is picked, so file-list requests sent before that carry an empty id.
     */
    private String mMeetingId = "";
    private String mSearch = null;

    public static MaterMainFragment newInstance() {
        return new MaterMainFragment();
    }

    @Override
    protected void initView() {
        // Lets onMessageEvent receive DownService updates; onDestroy undoes it.
        EventBus.getDefault().register(this);

        marerRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        materListBeans = new ArrayList<>();
        materFileListBeans = new ArrayList<>();
        materAdapter = new MaterAdapter(R.layout.item_mater_list, materListBeans);
        marerRecycleview.setAdapter(materAdapter);

        fileRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        materFileAdapter = new MaterFileAdapter(R.layout.item_mater_file_list,
                materFileListBeans);
        fileRecycleview.setAdapter(materFileAdapter);

        materAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mMeetingId = materListBeans.get(position).getMeetingId();
                // Only the tapped meeting keeps choose true, and the full notify redraws every row
                // because any row may change style.
                for (int i=0; i<materListBeans.size(); i++) {
                    materListBeans.get(i).setChoose(i==position);
                }
                materAdapter.notifyDataSetChanged();
                // Runs after mMeetingId is set, because getParams(1) reads it.
                getFileList();
            }
        });

        materFileAdapter.setOpenFileListen(new MaterFileAdapter.OpenFileListen() {
            @Override
            public void openFile(int pos) {
                MaterListBean.AgendaAffixBean bean = materFileListBeans.get(pos);
                go2Activity(bean.getFileName(), bean.getSalt(), bean.getFileId());
            }
        });

        smartFirst.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPage++;
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                getListData();
            }
        });

        // The file list arrives in one response, so its refresh and load-more are switched off.
        smartSec.setEnableLoadMore(false);
        smartSec.setEnableRefresh(false);
    }

    private void go2Activity(String filename, String salt, String id) {
        // Must match the path built in getFileList; e.g. name "a.pdf" and id "7" give
        // DECRY_FILE_PATH + "a.pdf_$7".
        String path = ConstantUtils.DECRY_FILE_PATH + filename + "_$" + id;
        if (!FileUtils.isFileExists(path)) {
            ToastUtils.showShort("请下载附件");
        } else {
            // Type 0 opens in PdfActivity and 1 in ImageActivity; any other type is reported as
            // unrecognised.
            if (Util.getFileType(filename) == 0) {
                PdfActivity.JumpActivity(getActivity(), path, salt, filename+"_$"+id, id, filename);
            } else if (Util.getFileType(filename) == 1) {
                ImageActivity.JumpActivity(getActivity(),  salt, filename, path);
            } else {
                ToastUtils.showShort("文件格式不识别");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mater_main;
    }

    @Override
    protected void loadData() {
        getListData();
    }

    /**
     * Type 0 asks for a page of meetings using mPage, mPageSize and mSearch; any other type asks
     * for the files of mMeetingId. The fields are read when the method is called.
     */
    private HashMap<String, String> getParams(int type) {
        HashMap<String, String> params = new HashMap<>();
        if (type == 0) {
            params.put("methodName", "findMeetingFileSize");
            params.put("pageNumber", String.valueOf(mPage));
            params.put("pageSize", String.valueOf(mPageSize));
            params.put("meetingContent", mSearch);
        } else {
            params.put("methodName", "findMeetingFileList");
            params.put("meetingId", mMeetingId);
        }

        return params;
    }

    private void getFileList() {
        String params = ParamsUtil.hashmap2Params(getParams(1));
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", params, new OkhttpMethod.NetCallback() {
            @Override
            public void onFailure(String msg) {
                LogUtils.e("xxx 失败 "+msg);
            }

            @Override
            public void onSuccess(String json) {
                // Returns before touching any view while isShowFront reports false, and the
                // response is then dropped.
                if (!isShowFront("MaterMainFragment")) {
                    return;
                }
                smartFirst.finishLoadMore();
                smartFirst.finishRefresh();

                MaterListBean bean = GsonUtils.fromJson(json, MaterListBean.class);
                // A null parse leaves both the list and the views unchanged.
                if (bean != null) {
                    // This local list hides the field, so the field is reached through
                    // MaterMainFragment.this.
                    List<MaterListBean.AgendaAffixBean> materFileListBeans = bean.getAgendaAffixList();
                    if (materFileListBeans != null && materFileListBeans.size()>0) {
                        rlEmptySec.setVisibility(View.GONE);
                        smartSec.setVisibility(View.VISIBLE);
                        MaterMainFragment.this.materFileListBeans.clear();
                        for (int i=0; i<materFileListBeans.size(); i++) {
                            // Rows are numbered from 1, so the third file shows "03".
                            materFileListBeans.get(i).setPosition(i+1);
                            String path = ConstantUtils.DECRY_FILE_PATH + materFileListBeans.get(i).getFileName() + "_$" + materFileListBeans.get(i).getFileId();
                            // A file whose decrypted copy is already on disk is marked downloaded;
                            // otherwise its type keeps the parsed value.
                            boolean isExists = FileUtils.isFileExists(path);
                            materFileListBeans.get(i).setDownload(isExists);
                            if (isExists) {
                                materFileListBeans.get(i).setDownloadType(MaterListBean.DownloadType.DOWNLOADED);
                            }
                        }
                        MaterMainFragment.this.materFileListBeans.addAll(materFileListBeans);
                        materFileAdapter.notifyDataSetChanged();
                    } else {
                        rlEmptySec.setVisibility(View.VISIBLE);
                        smartSec.setVisibility(View.GONE);
                        // Clearing here keeps the previous meeting's files from staying on screen.
                        MaterMainFragment.this.materFileListBeans.clear();
                        materFileAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void getListData() {
        String params = ParamsUtil.hashmap2Params(getParams(0));
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", params, new OkhttpMethod.NetCallback() {
            @Override
            public void onFailure(String msg) {
                LogUtils.e("xxx 失败 "+msg);
                // The page that failed is asked for again by the next load-more.
                if (mPage > 1) {
                    mPage--;
                }
                // The page is rolled back before this check, so it is corrected even when no view
                // is updated.
                if (!isShowFront("MaterMainFragment")) {
                    return;
                }
                smartFirst.finishLoadMore();
                smartFirst.finishRefresh();
            }

            @Override
            public void onSuccess(String json) {
                if (!isShowFront("MaterMainFragment")) {
                    return;
                }
                smartFirst.finishLoadMore();
                smartFirst.finishRefresh();
                // Runs on every successful response, before it is parsed, using whatever
                // mMeetingId holds at that moment.
                getFileList();
                MaterFileListBean bean = GsonUtils.fromJson(json, MaterFileListBean.class);
                if (bean != null) {
                    List<MaterFileListBean.MeetingFileBean> materListBeans = bean.getMeetingFileSizeList();
                    if (materListBeans != null && materListBeans.size()>0) {
                        // Page 1 replaces the list; later pages append, e.g. page 2 adds items 11
                        // to 20 after the first 10.
                        if (mPage == 1) {
                            rlEmpty.setVisibility(View.GONE);
                            smartFirst.setVisibility(View.VISIBLE);
                            MaterMainFragment.this.materListBeans.clear();
                        }
                        MaterMainFragment.this.materListBeans.addAll(materListBeans);
                        materAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page ends load-more; an empty first page swaps the list
                        // for the empty view.
                        if (mPage != 1) {
                            smartFirst.finishLoadMoreWithNoMoreData();
                        } else {
                            rlEmpty.setVisibility(View.VISIBLE);
                            smartFirst.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.all_down, R.id.tv_getmore, R.id.lin_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getmore:
                break;
            case R.id.lin_search:
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                start(SearchFileFragment.newInstance(bundle));
                break;
            case R.id.all_down:
                // Nothing is started unless storage permission is granted.
                PermitUtil.requestExStorage(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        if (materFileListBeans != null && materFileListBeans.size()>0) {
                            for (int i=0; i<materFileListBeans.size(); i++) {
                                MaterListBean.AgendaAffixBean bean = materFileListBeans.get(i);
                                // Only files with a null or NOT_DOWNLOADED type are sent. Each is
                                // marked DOWNLOADING first, so a second press, or a row tap, skips
                                // files already queued.
                                if (bean.getDownloadType() == null || MaterListBean.DownloadType.NOT_DOWNLOADED == bean.getDownloadType()) {
                                    bean.setDownloadType(MaterListBean.DownloadType.DOWNLOADING);
                                    Intent intent = new Intent(_mActivity, DownService.class);
                                    intent.putExtra("id", bean.getFileId());
                                    intent.putExtra("type", bean.getQueryType());
                                    intent.putExtra("name", bean.getFileName());
                                    intent.putExtra("salt", bean.getSalt());
                                    // This tag returns in DownLoadBean.getFrom and is what
                                    // onMessageEvent filters on.
                                    intent.putExtra("from", "mater");
                                    _mActivity.startService(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        ToastUtils.showShort("没有存储权限");
                    }
                });
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadBean bean) {
        // Ignores events raised for other screens.
        if (!bean.getFrom().equals("mater")) {
            return;
        }
        if (materFileListBeans != null && materFileListBeans.size()>0) {
            for (int i=0; i<materFileListBeans.size(); i++) {
                MaterListBean.AgendaAffixBean fileBean = materFileListBeans.get(i);
                // Matches by file id. DOWNLOADED marks the row done, DOWNLOADING copies the
                // percentage and DOWNLOAD resets the row to not downloaded. The row is redrawn in
                // every case.
                if (bean.getId().equals(fileBean.getFileId())) {
                    if (DownLoadBean.DownloadType.DOWNLOADED == bean.getDownloadType()) {
                        fileBean.setDownload(true);
                        fileBean.setDownloadType(MaterListBean.DownloadType.DOWNLOADED);
                    } else if (DownLoadBean.DownloadType.DOWNLOADING == bean.getDownloadType()) {
                        fileBean.setProcess(bean.getProcess());
                        fileBean.setDownloadType(MaterListBean.DownloadType.DOWNLOADING);
                    } else if (DownLoadBean.DownloadType.DOWNLOAD == bean.getDownloadType()) {
                        fileBean.setDownload(false);
                        fileBean.setDownloadType(MaterListBean.DownloadType.NOT_DOWNLOADED);
                    }
                    materFileAdapter.notifyItemChanged(i);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
