/*
 * Shows files in two tabs: in-progress names read from the "isdownloading" preference, and
 * completed files found in DECRY_FILE_PATH, with a delete-all flow for FILE_PATH. Both loaders
 * clear and refill the single downLoadFileBeans list behind downFileAdapter. nowMode is switched
 * by the tab clicks and decides which loader a bus String event reruns and whether a row click
 * opens a viewer. The fragment registers on the default bus in initView and unregisters in
 * onDestroy; loadData fills the in-progress tab first.
 */
package com.priveren.meeting.set.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.util.StrUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.view.ImageActivity;
import com.priveren.meeting.mymeet.view.PdfActivity;
import com.priveren.meeting.set.adapter.DownFileAdapter;
import com.priveren.meeting.set.bean.DownLoadFileBean;
import com.priveren.meeting.utils.ConstantUtils;
import com.dalralia.base.BaseFragment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownFileFragment extends BaseFragment {
    @BindView(R.id.recycleview) RecyclerView myRecycleview;
    @BindView(R.id.rl_content) RelativeLayout rlContent;
    @BindView(R.id.rl_file_empty) RelativeLayout rlEmpty;
    @BindView(R.id.tv_pre) TextView tvDownCom;
    @BindView(R.id.tv_now) TextView tvDowning;
    @BindView(R.id.tv_del_all) TextView tvDelAll;
    @BindView(R.id.tv_del_config) TextView tvDelConfig;
    @BindView(R.id.tv_del_cancel) TextView tvDelCancel;

    private int nowMode = 0;//0是正在下载  1下载完成
    private DownFileAdapter downFileAdapter;
    /**
     * This is the adapter's own list, so the loaders clear and refill it in place instead of
     * replacing it.
     */
    private ArrayList<DownLoadFileBean> downLoadFileBeans;

    public static DownFileFragment newInstance() {
        return new DownFileFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_downfile_main;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        myRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        downLoadFileBeans = new ArrayList<>();
        downFileAdapter = new DownFileAdapter(R.layout.item_downfile , downLoadFileBeans);
        myRecycleview.setAdapter(downFileAdapter);

        downFileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Rows open only in mode 1, because the in-progress beans built by getDowningData
                // carry a name but no path.
                if (nowMode == 1) {
                    go2Activity(downLoadFileBeans.get(position));
                }
            }
        });
    }


    /**
     * Any String posted on the default bus reloads the list that nowMode shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final String message) {
        LogUtils.e("收到了   ");
        // Events arrive on the main thread, so the loaders can touch the views directly.
        if (nowMode == 1) {
            getCompleteDownload();
        } else {
            getDowningData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void loadData() {
        getDowningData();
    }

    //获取下载完成
    private void getCompleteDownload() {
        // Only names containing "_$", the fileName + "_$" + fileId form that SearchFileFragment
        // opens, become rows. Every "new" is removed from the shown name, so "newa.pdf_$42" is
        // listed as "a.pdf_$42", while the path stays that of the real file.
        List<File> files = FileUtils.listFilesInDir(ConstantUtils.DECRY_FILE_PATH);
        downLoadFileBeans.clear();
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                String name = files.get(i).getName();
                if (name.contains("_$")){
                    DownLoadFileBean downLoadFileBean = new DownLoadFileBean();
                    downLoadFileBean.setFileName(name.replace("new" , ""));
                    downLoadFileBean.setPath(files.get(i).getAbsolutePath());
                    downLoadFileBeans.add(downLoadFileBean);
                }
            }
            // If at least one file matched, the list and the delete-all button are shown; if files
            // exist but none matched, the empty view is shown and the button hidden.
            if (downLoadFileBeans.size() > 0) {
                rlEmpty.setVisibility(View.GONE);
                rlContent.setVisibility(View.VISIBLE);
                downFileAdapter.notifyDataSetChanged();
                tvDelAll.setVisibility(View.VISIBLE);
            } else {
                rlEmpty.setVisibility(View.VISIBLE);
                rlContent.setVisibility(View.GONE);
                //不显示
                tvDelAll.setVisibility(View.GONE);
            }
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.GONE);
        }
    }

    //获取正在下载的数据
    private void getDowningData() {
        // The stored names are parsed only when the string contains "###": "a.pdf###b.png###"
        // yields a.pdf and b.png, a lone "a.pdf" yields nothing, and empty pieces such as a
        // leading one are skipped.
        String isdown = SPUtils.getInstance().getString("isdownloading" ,  "");
        downLoadFileBeans.clear();
        if (isdown.contains("###")) {
            String[] strings = isdown.split("###");
            if (strings.length > 0) {
                for (int i = 0 ; i < strings.length ; i++) {
                    if (!TextUtils.isEmpty(strings[i])) {
                        DownLoadFileBean downLoadFileBean = new DownLoadFileBean();
                        downLoadFileBean.setFileName(strings[i]);
                        downLoadFileBeans.add(downLoadFileBean);
                    }
                }
            }
        }
        if (downLoadFileBeans.size() > 0) {
            rlEmpty.setVisibility(View.GONE);
            rlContent.setVisibility(View.VISIBLE);
            downFileAdapter.notifyDataSetChanged();
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.GONE);
        }
    }

    private void go2Activity(DownLoadFileBean downLoadFileBean) {
        // The type is found by substring on the full stored name, not by suffix, so "a.pdf_$42"
        // opens as a PDF. Image extensions match in lowercase only. Both viewers get the literal
        // key "nokey", and any other name opens nothing.
        if (downLoadFileBean.getFileName().contains(".pdf") || downLoadFileBean.getFileName().contains(".PDF")) {
            PdfActivity.JumpActivity(getActivity() , downLoadFileBean.getPath(), "nokey", downLoadFileBean.getFileName() , null , null);
        } else if (downLoadFileBean.getFileName().contains(".jpeg") || downLoadFileBean.getFileName().contains(".png")
                || downLoadFileBean.getFileName().contains(".bmp") || downLoadFileBean.getFileName().contains(".jpg")) {
            ImageActivity.JumpActivity(getActivity() , "nokey" , downLoadFileBean.getFileName() , downLoadFileBean.getPath());
        }
    }

    @OnClick({R.id.iv_back , R.id.tv_pre , R.id.tv_now , R.id.tv_del_all , R.id.tv_del_cancel , R.id.tv_del_config})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                pop();
                break;
            // tv_pre is the completed tab and sets mode 1; tv_now is the in-progress tab and sets
            // mode 0. Each tab recolors the tabs and reloads its list.
            case R.id.tv_pre:
                nowMode = 1;
                changeColor(1);
                getCompleteDownload();
                break;
            case R.id.tv_now:
                nowMode = 0;
                changeColor(0);
                getDowningData();
                break;

            // Deleting takes two steps: tv_del_all only reveals confirm and cancel, and files are
            // removed only on tv_del_config.
            case R.id.tv_del_all:
                changeDel(0);
                break;
            case R.id.tv_del_cancel:
                changeDel(1);
                break;
            case R.id.tv_del_config:
                delAll();
                break;
            default:
                break;
        }
    }

    //删除名称包含"_$"或名为decry的文件
    private void delAll() {
        // This runs over FILE_PATH, not DECRY_FILE_PATH. The rows and the confirm and cancel
        // buttons are cleared only when the library reports success; otherwise a failure toast
        // appears and the rows stay.
        boolean deleteSuccess = FileUtils.deleteFilesInDirWithFilter(ConstantUtils.FILE_PATH, new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName();
                return StrUtil.contains(name,"_$") || StrUtil.equals(name, "decry");
            }
        });
        if (deleteSuccess) {
            downLoadFileBeans.clear();
            downFileAdapter.notifyDataSetChanged();
            rlEmpty.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.GONE);
            ToastUtils.showShort("删除成功");
            tvDelConfig.setVisibility(View.GONE);
            tvDelCancel.setVisibility(View.GONE);
        } else {
            ToastUtils.showShort("删除失败");
        }
    }

    /**
     * The selected tab gets white text on color_fd9a33 and the other tab the reverse; onClick
     * passes 1 for tv_pre, so changeColor(1) highlights tvDownCom.
     */
    private void changeColor(int i) {
        tvDownCom.setTextColor(i == 0 ? ContextCompat.getColor(getContext() , R.color.color_fd9a33) :
                ContextCompat.getColor(getContext() , R.color.white));
        tvDownCom.setBackgroundColor(i == 0 ? ContextCompat.getColor(getContext() , R.color.white) :
                ContextCompat.getColor(getContext() , R.color.color_fd9a33));

        tvDowning.setTextColor(i == 1 ? ContextCompat.getColor(getContext() , R.color.color_fd9a33) :
                ContextCompat.getColor(getContext() , R.color.white));
        tvDowning.setBackgroundColor(i == 1 ? ContextCompat.getColor(getContext() , R.color.white) :
                ContextCompat.getColor(getContext() , R.color.color_fd9a33));
    }

    /**
     * 0 enters confirm mode, showing confirm and cancel and hiding delete-all; 1 shows delete-all
     * again and hides the pair.
     */
    private void changeDel(int i ) {
        tvDelConfig.setVisibility( i == 0 ? View.VISIBLE : View.GONE);
        tvDelCancel.setVisibility( i == 0 ? View.VISIBLE : View.GONE);
        tvDelAll.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
    }
}
