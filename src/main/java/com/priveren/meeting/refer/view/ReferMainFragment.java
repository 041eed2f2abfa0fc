/*
 * Shows reference material at three levels: a paged list of categories, a tree of the selected
 * category's sub-types with their third-level folders, and the files of the chosen category or
 * folder. A category tap either opens the folder tree, when the category has sub-types, or fetches
 * its files directly. A folder tap fetches files. Every file fetch goes through getTypeList, which
 * reads mTypeId and mFolderId, so both must be set before each call. A file opens only once its
 * local copy exists. The download-all button starts DownService once for each file, and
 * DownLoadBean events posted on EventBus update those rows in place.
 */
package com.priveren.meeting.refer.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.priveren.meeting.R;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.mymeet.DownService;
import com.priveren.meeting.mymeet.bean.DownLoadBean;
import com.priveren.meeting.mymeet.view.ImageActivity;
import com.priveren.meeting.mymeet.view.PdfActivity;
import com.priveren.meeting.refer.adapter.ReferFileBean;
import com.priveren.meeting.refer.adapter.ReferMainAdapter;
import com.priveren.meeting.refer.adapter.ReferSecAdapter;
import com.priveren.meeting.refer.adapter.ReferThirdAdapter;
import com.priveren.meeting.refer.bean.ClickFileBean;
import com.priveren.meeting.refer.bean.ClickFirstBean;
import com.priveren.meeting.refer.bean.ReferListBean;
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

/**
 * @Description: 参考资料
 */
public class ReferMainFragment extends BaseFragment {
    /**
     * These views are filled in by ReferMainFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.recycleview_list)
    RecyclerView firstRecycleview;
    @BindView(R.id.sec_recycleview)
    RecyclerView secRecycleview;
    @BindView(R.id.lin_sec_empty)
    LinearLayout linSecEmpty;
    @BindView(R.id.smart_sec)
    SmartRefreshLayout smartSec;
    @BindView(R.id.first_smart)
    SmartRefreshLayout smartFirst;
    @BindView(R.id.lin_has_sec)
    LinearLayout linHasSec;//包含二级目录布局
    @BindView(R.id.third_recycleview)
    RecyclerView thirdRecycleview;//三级目录

    private ReferMainAdapter referMainAdapter;
    /**
     * Backing list for referMainAdapter. The same instance is cleared and refilled, and
     * notifyDataSetChanged makes the adapter show the change.
     */
    private ArrayList<ReferListBean.RefernceTypeListBean> mainTypeListBeans;
    private ReferSecAdapter referSecAdapter;
    /**
     * Files of the current type or folder, held for referSecAdapter. The positions given to
     * openFile index this list, and the download-all loop walks it.
     */
    private ArrayList<ReferFileBean.AgendaAffixListBean> mSecListBeans;
    private ReferThirdAdapter referThirdAdapter;

    /**
     * Page of the category list, starting at 1. Load-more increments it before fetching, refresh
     * resets it to 1, and a failed fetch steps it back.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Query values read by getParams(1). A category without sub-types is fetched with mFolderId
     * set to an empty string.
     */
    private String mTypeId = "";
    private String mFolderId = "";

    /**
     * Sub-types of the selected category, handed to referThirdAdapter by getEntity. changeFileLogo
     * toggles the selection flags on these items and then notifies the adapter.
     */
    private List<ReferListBean.RefernceTypeListBean.SubTypeListBean> mThirdList = new ArrayList<>();

    public static ReferMainFragment newInstance() {
        return new ReferMainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refer_main;
    }

    @Override
    protected void initView() {
        firstRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        mainTypeListBeans = new ArrayList<>();
        referMainAdapter = new ReferMainAdapter(R.layout.item_refer_main, mainTypeListBeans);
        firstRecycleview.setAdapter(referMainAdapter);
        // Registration happens after the adapters exist, because every handler touches them.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        referMainAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                // With sub-types, the view switches to the folder tree and shows them. Without
                // sub-types, the category's own files are fetched with an empty folder id.
                if (mainTypeListBeans.get(i).getSubTypeList() != null && mainTypeListBeans.get(i).getSubTypeList().size() > 0) {
                    changeShow(0);
                    getEntity(mainTypeListBeans.get(i).getSubTypeList());
                } else {
                    mTypeId = mainTypeListBeans.get(i).getTypeId();
                    mFolderId = "";
                    getTypeList();//获取文件
                }

                // Marks only the tapped row as selected. For example, tapping index 2 of 4 sets
                // click true on row 2 and false on rows 0, 1 and 3.
                for (int i1 = 0; i1 < mainTypeListBeans.size(); i1++) {
                    mainTypeListBeans.get(i1).setClick(i == i1);
                }
                referMainAdapter.notifyDataSetChanged();


            }
        });

        // Taps on the lin_file child reach the child listener below, which repeats the item-click
        // behaviour for the same row.
        referMainAdapter.addChildClickViewIds(R.id.lin_file);
        referMainAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
                List<ReferListBean.RefernceTypeListBean.SubTypeListBean> subTypeList = mainTypeListBeans.get(i).getSubTypeList();

                if (view.getId() == R.id.lin_file) {
                    if (subTypeList != null && subTypeList.size() > 0) {
                        changeShow(0);
                        getEntity(subTypeList);
                    } else {
                        mTypeId = mainTypeListBeans.get(i).getTypeId();
                        mFolderId = "";
                        getTypeList();//获取文件
                    }

                    for (int i1 = 0; i1 < mainTypeListBeans.size(); i1++) {
                        mainTypeListBeans.get(i1).setClick(i == i1);
                    }
                    referMainAdapter.notifyDataSetChanged();
                }

            }
        });

        secRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        mSecListBeans = new ArrayList<>();
        referSecAdapter = new ReferSecAdapter(R.layout.item_refer_sec, mSecListBeans);
        secRecycleview.setAdapter(referSecAdapter);
        referSecAdapter.setOpenFileListen(new ReferSecAdapter.OpenFileListen() {
            @Override
            public void openFile(int position) {
                // The position comes from referSecAdapter and is looked up in mSecListBeans.
                ReferFileBean.AgendaAffixListBean agendaAffixListBean = mSecListBeans.get(position);
                go2Activity(agendaAffixListBean.getFileName(), agendaAffixListBean.getSalt(), agendaAffixListBean.getFileId());
            }
        });
        // The file list is never paged. It is refilled whole by each getTypeList call.
        smartSec.setEnableLoadMore(false);//相当于LoadMoreEnabled = enabled
        // Only the category list pages: load-more asks for the next page, and refresh asks for
        // page 1 again.
        smartFirst.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPage++;
                getDataList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                getDataList();//刷新
            }
        });

        //三级目录
        thirdRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        // This adapter shows two kinds of rows, told apart by view type in the listener below.
        referThirdAdapter = new ReferThirdAdapter();
        thirdRecycleview.setAdapter(referThirdAdapter);
        referThirdAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                // View type 0 is a sub-type row and supplies its own type id and folder id. Any
                // other view type is a third-level folder row.
                if (adapter.getItemViewType(i) == 0) {
                    ReferListBean.RefernceTypeListBean.SubTypeListBean subTypeListBean = (ReferListBean.RefernceTypeListBean.SubTypeListBean) adapter.getItem(i);
                    String typeId = subTypeListBean.getTypeId();
                    mTypeId = typeId;
                    mFolderId = subTypeListBean.getFolderId();
                    // With mode 0, changeFileLogo matches rows by type id. It highlights this
                    // sub-type only and clears every third-level highlight.
                    changeFileLogo(0, typeId);
                } else {
                    ReferListBean.RefernceTypeListBean.SubTypeListBean.SubTypeThirdListBean thirdListBean = (ReferListBean.RefernceTypeListBean.SubTypeListBean.SubTypeThirdListBean) adapter.getItem(i);
                    // A third-level folder is of its parent folder's type.
                    ReferListBean.RefernceTypeListBean.SubTypeListBean parent = (ReferListBean.RefernceTypeListBean.SubTypeListBean) adapter.getItem(referThirdAdapter.findParentNode(thirdListBean));
                    mTypeId = parent.getTypeId();
                    mFolderId = thirdListBean.getFolderId();
                    // With mode 1, rows are matched by folder id across every sub-type's children,
                    // and all sub-type highlights are cleared.
                    changeFileLogo(1, mFolderId);
                }

                // This fetch runs after both mTypeId and mFolderId are updated, so the request
                // uses the tapped row's values.
                getTypeList();//获取文件

            }
        });

        //默认隐藏
        smartSec.setVisibility(View.GONE);
        // The empty branch of getTypeList restores this same state when a fetch returns no files.
        linSecEmpty.setVisibility(View.VISIBLE);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickFileBean clickBean) {
        // Only moves the highlight to the sub-type whose type id equals the event's file id. No
        // files are fetched.
        changeFileLogo(0, clickBean.getFileId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickFirstBean firstBean) {
        // The query values are replaced before the fetch. The category and folder highlights stay
        // as they were.
        mTypeId = firstBean.getTypeId();
        mFolderId = firstBean.getFolderId();
        getTypeList();
    }

    /**
     * @Method: changeFileLogo
     * @Description: 更改三级目录logo
     * @Param: type类型，id
     * @Return:
     */
    private void changeFileLogo(int type, String id) {
        // Mode 0 compares each sub-type's type id with id and clears all third-level flags. Any
        // other mode clears all sub-type flags and compares each third-level folder id. For
        // example, id "B" in mode 0 over sub-types A and B selects B only.
        if (type == 0) {
            for (int i = 0; i < mThirdList.size(); i++) {
                mThirdList.get(i).setClick(mThirdList.get(i).getTypeId().equals(id));
                // A sub-type may have no children, so the inner loop runs only when its list is
                // not null.
                if (mThirdList.get(i).getSubTypeList() != null)
                    for (int j = 0; j < mThirdList.get(i).getSubTypeList().size(); j++) {
                        mThirdList.get(i).getSubTypeList().get(j).setClick(false);
                    }
            }
        } else {
            //点击三级目录中文件
            for (int i = 0; i < mThirdList.size(); i++) {
                mThirdList.get(i).setClick(false);
                if (mThirdList.get(i).getSubTypeList() != null)
                    for (int j = 0; j < mThirdList.get(i).getSubTypeList().size(); j++) {
                        mThirdList.get(i).getSubTypeList().get(j).setClick(mThirdList.get(i).getSubTypeList().get(j).getFolderId().equals(id));
                    }
            }
        }

        // The whole tree is redrawn, because flags may have changed on any row.
        referThirdAdapter.notifyDataSetChanged();
    }

    /**
     * @Method: getEntity
     * @Description: 暂存三级目录
     * @Param:
     * @Return:
     */
    private void getEntity(List<ReferListBean.RefernceTypeListBean.SubTypeListBean> subTypeList) {
        // The previous category's sub-types are dropped first so that lists do not accumulate.
        mThirdList.clear();
        for (int j = 0; j < subTypeList.size(); j++) {
            // Resets the sub-type flags, so no sub-type starts highlighted when the tree opens.
            subTypeList.get(j).setClick(false);
        }
        mThirdList.addAll(subTypeList);
        referThirdAdapter.setList(mThirdList);
    }

    //type为0时为显示三级目录
    private void changeShow(int type) {
        // Mode 0 hides the category list and shows the folder tree. Any other value does the
        // reverse, as the back button does with 1.
        smartFirst.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        linHasSec.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.iv_back_sec, R.id.all_down, R.id.lin_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_search:
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                start(SearchFileFragment.newInstance(bundle));
                break;
            case R.id.iv_back_sec:
                // Returns to the category list. The file list and its contents are left as they
                // are.
                changeShow(1);
                break;
            case R.id.all_down:
                // Downloads need external storage permission. If it is denied, a toast appears and
                // nothing starts.
                PermitUtil.requestExStorage(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {

                        if (mSecListBeans != null && mSecListBeans.size() > 0) {
                            for (int i = 0; i < mSecListBeans.size(); i++) {
                                ReferFileBean.AgendaAffixListBean agendaAffixListBean = mSecListBeans.get(i);
                                // Only files with no state or NOT_DOWNLOADED are started. Each is
                                // marked DOWNLOADING before its service starts, so a second tap
                                // skips it.
                                if (agendaAffixListBean.getDownloadType() == null || ReferFileBean.DownloadType.NOT_DOWNLOADED == agendaAffixListBean.getDownloadType()) {
                                    agendaAffixListBean.setDownloadType(ReferFileBean.DownloadType.DOWNLOADING);
                                    // One service start per file, carrying its id, query type,
                                    // name and salt. The "from" value "refer" lets
                                    // onMessageEvent(DownLoadBean) tell these downloads apart from
                                    // other screens.
                                    Intent intent = new Intent(_mActivity, DownService.class);
                                    intent.putExtra("id", agendaAffixListBean.getFileId());
                                    intent.putExtra("type", agendaAffixListBean.getQueryType());
                                    intent.putExtra("name", agendaAffixListBean.getFileName());
                                    intent.putExtra("salt", agendaAffixListBean.getSalt());
                                    intent.putExtra("from", "refer");
                                    _mActivity.startService(intent);
                                }
                            }

                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                        ToastUtils.showShort("没有存储权限");
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * @Method: 去打开文件
     * @Description:
     * @Param:
     * @Return:
     */
    private void go2Activity(String filename, String salt, String fileId) {
        // The local copy is named the file name, then "_$", then the file id, under
        // DECRY_FILE_PATH. For example, name "a.pdf" and id "7" give DECRY_FILE_PATH + "a.pdf_$7".
        // Without that copy, nothing opens.
        if (!FileUtils.isFileExists(ConstantUtils.DECRY_FILE_PATH + filename + "_$" + fileId)) {
            ToastUtils.showShort("请下载附件");
            return;
        }
        // Util.getFileType returning 0 opens the PDF viewer and 1 opens the image viewer. Any other
        // value reports an unrecognised format.
        if (Util.getFileType(filename) == 0) {
            PdfActivity.JumpActivity(getActivity(), ConstantUtils.DECRY_FILE_PATH + filename + "_$" + fileId, salt, filename + "_$" + fileId, fileId, filename);
        } else if (Util.getFileType(filename) == 1) {
            ImageActivity.JumpActivity(getActivity(), salt, filename, ConstantUtils.DECRY_FILE_PATH + filename + "_$" + fileId);
        } else {
            ToastUtils.showShort("文件格式不识别");
        }
    }

    @Override
    protected void loadData() {
        // The first load uses mPage as set, which starts at 1.
        getDataList();
    }

    private void getDataList() {
        // getParams(0) sends the current page number and the page size of 10.
        String params = ParamsUtil.hashmap2Params(getParams(0));
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", params, new OkhttpMethod.NetCallback() {
            @Override
            public void onFailure(String msg) {
                LogUtils.e("xxx 失败 " + msg);
                // The page that failed is asked for again by the next load-more.
                if (mPage > 1) mPage--;
                // The page rollback above happens even when the fragment is not in front, so the
                // next load-more still asks for the right page.
                if (!isShowFront("ReferMainFragment")) return;
                smartFirst.finishLoadMore();
                smartFirst.finishRefresh();
            }

            @Override
            public void onSuccess(String response) {
                // The views and lists are touched only while isShowFront reports this fragment in
                // front.
                if (!isShowFront("ReferMainFragment")) return;
                smartFirst.finishLoadMore();
                smartFirst.finishRefresh();
                ReferListBean referListBean = GsonUtils.fromJson(response, ReferListBean.class);
                if (referListBean != null) {
                    List<ReferListBean.RefernceTypeListBean> refernceTypeList = referListBean.getRefernceTypeList();
                    if (refernceTypeList != null && refernceTypeList.size() > 0) {
                        // Page 1 replaces the list and later pages append to it. An empty page
                        // after page 1 ends load-more. An empty page 1 leaves the old list in
                        // place.
                        if (mPage == 1) mainTypeListBeans.clear();
                        mainTypeListBeans.addAll(refernceTypeList);
                        referMainAdapter.notifyDataSetChanged();
                    } else {
                        if (mPage != 1) smartFirst.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

    /**
     * @Method: 获取文件和目录
     * @Description:
     * @Param:
     * @Return:
     */
    private void getTypeList() {
        // Params are built at call time, so the request carries whatever mTypeId and mFolderId
        // hold now.
        String params = ParamsUtil.hashmap2Params(getParams(1));
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", params, new OkhttpMethod.NetCallback() {
            @Override
            public void onFailure(String msg) {
                // On failure only a log line is written. The file list and visibility stay
                // unchanged.
                LogUtils.e("xxx 失败 " + msg);
            }

            @Override
            public void onSuccess(String response) {
                if (!isShowFront("ReferMainFragment")) return;
                ReferFileBean referSubBean = GsonUtils.fromJson(response, ReferFileBean.class);
                if (referSubBean != null) {
                    List<ReferFileBean.AgendaAffixListBean> agendaAffixList = referSubBean.getAgendaAffixList();
                    // An empty or absent result hides the list, empties it and shows the
                    // placeholder.
                    if (agendaAffixList != null && agendaAffixList.size() > 0) {
                        smartSec.setVisibility(View.VISIBLE);
                        linSecEmpty.setVisibility(View.GONE);

                        mSecListBeans.clear();
                        for (int i = 0; i < agendaAffixList.size(); i++) {
                            // Each file's downloaded flag comes from whether its local copy
                            // exists, using the same path rule as go2Activity. A file without a
                            // copy keeps the downloadType it was parsed with.
                            boolean exists = FileUtils.isFileExists(ConstantUtils.DECRY_FILE_PATH + agendaAffixList.get(i).getFileName() + "_$" + agendaAffixList.get(i).getFileId());
                            agendaAffixList.get(i).setDownLoad(exists);
                            if (exists)
                                agendaAffixList.get(i).setDownloadType(ReferFileBean.DownloadType.DOWNLOADED);
                        }
                        mSecListBeans.addAll(agendaAffixList);
                        referSecAdapter.notifyDataSetChanged();
                    } else {
                        smartSec.setVisibility(View.GONE);
                        linSecEmpty.setVisibility(View.VISIBLE);
                        mSecListBeans.clear();
                        referSecAdapter.notifyDataSetChanged();
                    }
                }


            }
        });
    }

    /**
     * Mode 0 asks for a page of categories. Any other mode asks for the files of mTypeId and
     * mFolderId. Both requests go to the same endpoint.
     */
    private HashMap<String, String> getParams(int type) {
        HashMap<String, String> newparams = new HashMap<>();
        if (type == 0) {
            newparams.put("methodName", "findRefernceType");
            newparams.put("pageNumber", String.valueOf(mPage));
            newparams.put("pageSize", String.valueOf(mPageSize));
        } else {
            newparams.put("methodName", "findRefernceByType");
            newparams.put("refernceType", mTypeId);
            newparams.put("folderId", mFolderId);
        }
        return newparams;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so no events arrive after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadBean bean) {
        // Only events whose "from" is "refer", as set by the download-all loop, are applied here.
        if(!bean.getFrom().equals("refer")){
            return;
        }
        if (mSecListBeans != null && mSecListBeans.size() > 0) {
            for (int i = 0; i < mSecListBeans.size(); i++) {
                ReferFileBean.AgendaAffixListBean agendaAffixListBean = mSecListBeans.get(i);
                // Rows are matched by file id. Every row with that id is updated and redrawn.
                if (bean.getId().equals(agendaAffixListBean.getFileId())) {
                    // DOWNLOADED marks the file as done, and DOWNLOADING copies the progress.
                    // DOWNLOAD resets the file to NOT_DOWNLOADED, so download-all will start it
                    // again. Any other type leaves the row unchanged, though it is still redrawn.
                    if (DownLoadBean.DownloadType.DOWNLOADED == bean.getDownloadType()) {
                        agendaAffixListBean.setDownLoad(true);
                        agendaAffixListBean.setDownloadType(ReferFileBean.DownloadType.DOWNLOADED);
                    } else if (DownLoadBean.DownloadType.DOWNLOADING == bean.getDownloadType()) {
                        agendaAffixListBean.setProcess(bean.getProcess());
                        agendaAffixListBean.setDownloadType(ReferFileBean.DownloadType.DOWNLOADING);
                    } else if (DownLoadBean.DownloadType.DOWNLOAD == bean.getDownloadType()) {
                        agendaAffixListBean.setDownLoad(false);
                        agendaAffixListBean.setDownloadType(ReferFileBean.DownloadType.NOT_DOWNLOADED);//没下载哦
                    }

                    referSecAdapter.notifyItemChanged(i);
                }
            }
        }
    }

}
