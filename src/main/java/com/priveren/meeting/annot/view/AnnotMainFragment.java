/*
 * Lists decrypted files whose absolute paths appear in the "hasedit" preference and opens the
 * annotation page view for a tapped file. loadData first attaches an adapter over an empty list.
 * It then fills that same list by matching files in DECRY_FILE_PATH against the stored paths and
 * refreshes the adapter. It shows the empty layout when nothing is stored or nothing matches. A
 * tap passes the file's path and full name to AnnotPicFragment; a PDF goes there only when its
 * folder under DECRY_FILE_ANNOT exists.
 */
package com.priveren.meeting.annot.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.view.ImageActivity;
import com.priveren.meeting.mymeet.view.PdfActivity;
import com.priveren.meeting.set.adapter.DownFileAdapter;
import com.priveren.meeting.set.bean.DownLoadFileBean;
import com.priveren.meeting.utils.ConstantUtils;
import com.dalralia.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnnotMainFragment extends BaseFragment {
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.rl_empty_edit)
    RelativeLayout rlEmpty;
    @BindView(R.id.recycleview)
    RecyclerView mRecycleview;
    private DownFileAdapter downFileAdapter;

    /**
     * Takes no arguments, unlike AnnotPicFragment, which receives its path and name in a Bundle.
     */
    public static AnnotMainFragment newInstance() {
        return new AnnotMainFragment();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        List<DownLoadFileBean> downLoadFileBeans = new ArrayList<>();
        mRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps this list, which the click handler also reads and the loop below
        // fills, so notifyDataSetChanged shows the additions.
        downFileAdapter = new DownFileAdapter(R.layout.item_downfile, downLoadFileBeans);
        mRecycleview.setAdapter(downFileAdapter);
        downFileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                DownLoadFileBean downLoadFileBean = downLoadFileBeans.get(position);
                String fileName = downLoadFileBean.getFileName();
                String path = downLoadFileBean.getPath();
                // The check is case-sensitive, and replace strips every ".pdf": "report.pdf" looks
                // for DECRY_FILE_ANNOT + "report".
                if (fileName.contains(".pdf")) {
                    fileName = fileName.replace(".pdf", "");
                    if (FileUtils.isFileExists(ConstantUtils.DECRY_FILE_ANNOT +
                            fileName)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", path);
                        bundle.putString("name", downLoadFileBean.getFileName());
                        start(AnnotPicFragment.newInstance(bundle));
                    } else {
                        ToastUtils.showShort("目标文件夹不存在");
                    }
                } else {
                    // Non-PDF files open with no existence check.
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    bundle.putString("name", downLoadFileBean.getFileName());
                    start(AnnotPicFragment.newInstance(bundle));
                }
            }
        });
        // SPUtils returns an empty string when the key is absent, and isEmpty treats that like
        // null, so the empty layout is shown.
        String hasedit = SPUtils.getInstance().getString("hasedit");
        if (TextUtils.isEmpty(hasedit)) {
            rlEmpty.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.GONE);
        } else {
            // The preference holds a JSON array of absolute path strings; a path stored twice adds
            // its file twice.
            List<String> hasedit_list = GsonUtils.fromJson(hasedit, new TypeToken<List<String>>() {
            }.getType());
            // Only direct children of the folder are listed, and each file is compared against
            // every stored path.
            List<File> downLoadFiles = FileUtils.listFilesInDir(ConstantUtils.DECRY_FILE_PATH);
            for (int i = 0; i < downLoadFiles.size(); i++) {
                for (int j = 0; j < hasedit_list.size(); j++) {
                    if (downLoadFiles.get(i).getAbsolutePath()
                            .equals(hasedit_list.get(j))) {
                        DownLoadFileBean downLoadFileBean = new DownLoadFileBean();
                        // Every "new" in the display name is removed, e.g. "newplan.pdf" shows as
                        // "plan.pdf"; the path keeps the real name.
                        downLoadFileBean.setFileName(downLoadFiles.get(i).getName().replace("new", ""));
                        downLoadFileBean.setPath(downLoadFiles.get(i).getAbsolutePath());
                        downLoadFileBeans.add(downLoadFileBean);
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
    }

    private void go2Activity(DownLoadFileBean downLoadFileBean) {
        // PDFs match either case, but images match only lowercase extensions; a name matching
        // neither opens nothing.
        if (downLoadFileBean.getFileName().contains(".pdf") || downLoadFileBean.getFileName().contains(".PDF")) {
            PdfActivity.JumpActivity(getActivity(), downLoadFileBean.getPath(), "nokey", downLoadFileBean.getFileName(), null, null);
        } else if (downLoadFileBean.getFileName().contains(".jpeg") ||
                downLoadFileBean.getFileName().contains(".png") ||
                downLoadFileBean.getFileName().contains(".bmp") ||
                downLoadFileBean.getFileName().contains(".jpg")) {
            ImageActivity.JumpActivity(getActivity(), "nokey", downLoadFileBean.getFileName(), downLoadFileBean.getPath());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_annot_main;
    }

}
