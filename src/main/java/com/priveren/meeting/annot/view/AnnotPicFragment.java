/*
 * Shows a grid of page thumbnails for one document, switching between its saved annotation images
 * and every page of the full PDF. initView reads the name and path arguments, collects the
 * annotation images from the folder named after the document, and picks the grid's column count
 * and item layout from the images' orientation. loadData then fills the grid with those images.
 * Choosing the whole-document tab decrypts the PDF on a background thread, opens it with one
 * PdfRenderer shared by all page entries, and caches the page list. Tapping any item opens
 * PdfActivity at that item's page, and onDestroy closes the renderer.
 */
package com.priveren.meeting.annot.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.collection.CollUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.priveren.meeting.R;
import com.priveren.meeting.annot.adapter.AnnoPicAdapter;
import com.priveren.meeting.annot.bean.AnnoPicBean;
import com.priveren.meeting.mymeet.view.PdfActivity;
import com.priveren.meeting.utils.AesSecret;
import com.priveren.meeting.utils.ConstantUtils;
import com.priveren.meeting.utils.LoadingDialog;
import com.dalralia.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AnnotPicFragment extends BaseFragment {


    @BindView(R.id.recycleview)
    RecyclerView myRecycleview;

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_whole)
    TextView tvWhole;
    @BindView(R.id.tv_annotations)
    TextView tvAnnotations;

    /**
     * mName is the document's file name and selects the annotation folder and cache directory;
     * mPath is the encrypted source passed to decryption and to PdfActivity.
     */
    private String mName, mPath;
    /**
     * Sorted by page number; left null when the document has no annotation folder, which makes
     * both the orientation check and loadData fall through.
     */
    private List<File> annotFiles;
    private AnnoPicAdapter annoPicAdapter;
    /**
     * The list the adapter displays; the two lists below are its sources and are copied in, so
     * clearing this one keeps them intact.
     */
    private ArrayList<AnnoPicBean> picBeans = new ArrayList<>();
    private ArrayList<AnnoPicBean> annoPicBeans = new ArrayList<>();
    private PdfRenderer pdfRenderer;
    /**
     * Empty until a decryption succeeds, so its size is what tells onClick whether to decrypt
     * again.
     */
    private ArrayList<AnnoPicBean> wholePicBeans = new ArrayList<>();


    public static AnnotPicFragment newInstance(Bundle args) {
        AnnotPicFragment fragment = new AnnotPicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_annotpic;
    }

    public float dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return dp * displayMetrics.density;
    }

    /**
     * Columns are the width left after a 106dp margin divided by the item width, rounded up only
     * when the fraction exceeds 0.8, and never fewer than 4. Example at density 2 and 1080px:
     * (1080 - 212) / 360 = 2.41 gives 2, raised to 4; a quotient of 4.85 would round up to 5.
     */
    private int calcSpanCount(int screenWidth, int itemWidth) {
        double spanCount0 = (screenWidth - dpToPx(106)) / dpToPx(itemWidth);
        double floor = Math.floor(spanCount0);
        int spanCount;
        if (spanCount0 - floor > 0.8) {
            spanCount = (int) Math.ceil(spanCount0);
        } else {
            spanCount = (int) Math.floor(spanCount0);
        }
        return Math.max(spanCount, 4);
    }

    /**
     * Samples at most the first 10 files. An image counts as vertical when its width is not
     * greater than its height, so squares count as vertical, while a null file counts as
     * horizontal; a tie returns false, choosing the horizontal layout.
     */
    private boolean calcIsVertPic() {
        int vertCount = 0;
        int horCount = 0;
        if (CollUtil.isNotEmpty(annotFiles)) {
            for (int i = 0; i < annotFiles.size(); i++) {
                if (i >= 10) {
                    break;
                }
                File file = annotFiles.get(i);
                if (file != null && !isImageLandscape(file.getAbsolutePath())) {
                    vertCount++;
                } else {
                    horCount++;
                }
            }
            if (vertCount > horCount) {
                return true;
            }
        }
        return false;
    }


    public boolean isImageLandscape(String imagePath) {
        // 使用BitmapFactory来获取图片的尺寸信息
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header dimensions into options, so no pixel data is loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        int width = options.outWidth;
        int height = options.outHeight;

        // 判断宽度和高度的关系
        return width > height;
    }


    @Override
    protected void initView() {
        mName = getArguments().getString("name");
        mPath = getArguments().getString("path");
        // String.replace removes every ".pdf" occurrence, not only the extension.
        if (mName.contains(".pdf")) {
            String folderName = mName.replace(".pdf", "");
            if (FileUtils.isFileExists(ConstantUtils.DECRY_FILE_ANNOT + folderName)) {
                annotFiles = getAnnotFiles(folderName);
            }
        }
        int screenWidth = ScreenUtils.getScreenWidth();
        // Must run after annotFiles is set, since an empty list always yields the horizontal
        // layout.
        boolean isVertPic = calcIsVertPic();
        //根据图片的方向 设置布局的展示
        int layoutID;
        int spanCount;
        if (isVertPic) {
            //竖图
            spanCount = calcSpanCount(screenWidth, 106);
            layoutID = R.layout.item_anno_pic_vert;
        }else{
            spanCount = calcSpanCount(screenWidth, 180);
            layoutID = R.layout.item_anno_pic;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
        myRecycleview.setLayoutManager(gridLayoutManager);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        annoPicAdapter = new AnnoPicAdapter(layoutID, picBeans);
        myRecycleview.setAdapter(annoPicAdapter);

        //跳转到其它页面
        annoPicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Both tabs route through picBeans, so the page number is read from whichever
                // entry is currently shown.
                int num = AnnoPicAdapter.getPageNum(picBeans.get(position).getName(), 0);
                PdfActivity.JumpActivity(getActivity(), mPath, "nokey", mName, String.valueOf(num), null, null);

            }
        });
    }

    @Override
    protected void loadData() {
        if (CollUtil.isEmpty(annotFiles)) {
            return;
        }
        // Builds the annotation list once; the tab handler copies it back without rereading the
        // folder.
        for (int i = 0; i < annotFiles.size(); i++) {
            AnnoPicBean bean = new AnnoPicBean();
            bean.setPicPath(annotFiles.get(i).getPath());
            bean.setName(annotFiles.get(i).getName());
            bean.setWhole(false);
            annoPicBeans.add(bean);
        }
        picBeans.addAll(annoPicBeans);
        annoPicAdapter.notifyDataSetChanged();
    }

    private List<File> getAnnotFiles(String folderName) {
        // Files are ordered by the page number read from each name, so the grid lists annotations
        // in page order rather than in directory order.
        return FileUtils.listFilesInDir(ConstantUtils.DECRY_FILE_ANNOT + folderName, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                Integer num1 = AnnoPicAdapter.getPageNum(o1.getName());
                Integer num2 = AnnoPicAdapter.getPageNum(o2.getName());
                return Integer.compare(num1, num2);
            }
        });
    }


    /**
     * 加载整本pdf数据
     */
    private void loadWholeData() {
        LoadingDialog loadingDialog = showProgressDialog(getContext());
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // The previous decrypted file is deleted first so the decrypted output starts from
                // a clean target.
                FileUtils.delete(ConstantUtils.getDecTestPdfFile());
                AesSecret aesSecret = new AesSecret();
                aesSecret.initPassword(ConstantUtils.getAesInitPassword());
                aesSecret.decrypt(mPath, ConstantUtils.getDecTestPdfFile());
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                // These callbacks run on the main thread, so the dialog and adapter can be touched
                // here.
                loadingDialog.dismiss();
                try {
                    // The renderer stays open in a field because every page entry keeps a
                    // reference to it for drawing later; onDestroy is what closes it.
                    pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(new File(ConstantUtils.getDecTestPdfFile()),
                            ParcelFileDescriptor.MODE_READ_ONLY));
                    // Cleared so a repeated load does not append the pages a second time.
                    wholePicBeans.clear();
                    for (int i = 0; i < pdfRenderer.getPageCount(); i++) {
                        AnnoPicBean bean = new AnnoPicBean();
                        bean.setPdfRenderer(pdfRenderer);
                        // Index i starts at 0, so the first page is named "第0页" with path
                        // getCacheAnnotDir(mName) + "/第0页".
                        String name = "第" + i + "页";
                        bean.setPicPath(ConstantUtils.getCacheAnnotDir(mName) + "/" + name);
                        bean.setName(name);
                        bean.setWhole(true);
                        wholePicBeans.add(bean);
                    }
                    picBeans.addAll(wholePicBeans);
                    annoPicAdapter.notifyDataSetChanged();


                } catch (IOException e) {
                    ToastUtils.showShort("加载失败");
                }

            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                // The dialog is dismissed on both outcomes, so a failed decryption never leaves it
                // on screen.
                loadingDialog.dismiss();
                ToastUtils.showShort("加载失败");
            }
        });
    }


    @OnClick({R.id.tv_annotations, R.id.tv_whole,R.id.iv_back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_annotations) {
            //批注
            changeColor(1);
            // Switching tabs replaces the displayed list with a copy of the cached source list.
            picBeans.clear();
            picBeans.addAll(annoPicBeans);
            annoPicAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_whole) {
            changeColor(0);
            //整本
            picBeans.clear();
            // Decryption runs until one visit has loaded the pages. Until it finishes, the grid
            // is left empty.
            if (wholePicBeans.size() > 0) {
                picBeans.addAll(wholePicBeans);
            } else {
                loadWholeData();
            }
            // Refreshes even when decryption was just started, so the grid shows empty until
            // onSuccess adds the pages.
            annoPicAdapter.notifyDataSetChanged();
        } else if (id == R.id.iv_back) {
            pop();
        }
    }

    /**
     * @param pos 0 高亮整本，1 高亮批注
     */
    private void changeColor(int pos) {
        // Values 0 and 1 give the two tabs opposite orange and white pairs; any other value, such
        // as 2, paints both tabs with white text on orange.
        tvAnnotations.setTextColor(pos == 0 ? ContextCompat.getColor(getContext(), R.color.color_fd9a33) : ContextCompat.getColor(getContext(), R.color.white));
        tvAnnotations.setBackgroundColor(pos == 0 ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.color_fd9a33));
        tvWhole.setTextColor(pos == 1 ? ContextCompat.getColor(getContext(), R.color.color_fd9a33) : ContextCompat.getColor(getContext(), R.color.white));
        tvWhole.setBackgroundColor(pos == 1 ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.color_fd9a33));
    }

    /**
     * The dialog is shown at once; the caller owns it and must dismiss it.
     */
    private static LoadingDialog showProgressDialog(Context context) {
        LoadingDialog ld = new LoadingDialog(context);
        ld.show();
        return ld;
    }


    @Override
    public void onDestroy() {
        // The renderer exists only if the whole-document tab loaded successfully, hence the null
        // check.
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
        super.onDestroy();
    }
}
