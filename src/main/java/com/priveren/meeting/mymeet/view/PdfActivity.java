/*
 * Opens an encrypted PDF for viewing and annotation. The static JumpActivity decrypts the source
 * into a fixed file on an IO thread, then starts this activity with that path and the original
 * path as extras. onCreate2 reads the extras, configures the PDFView and restores saved
 * annotations from SPUtils. An annotation listener records touched page numbers, and each switch
 * back to viewer mode turns them into cached thumbnails or deletion marks. Leaving through back
 * runs the save dialog, which writes the annotation JSON and per-page PNGs and updates the shared
 * "hasedit" list.
 */
package com.priveren.meeting.mymeet.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hutool.core.collection.CollUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.priveren.meeting.R;
import com.priveren.meeting.base.BaseActivity2;
import com.priveren.meeting.mymeet.view.ui.PdfControlView;
import com.priveren.meeting.utils.AesSecret;
import com.priveren.meeting.utils.ConstantUtils;
import com.priveren.meeting.utils.DecryUtil;
import com.priveren.meeting.utils.LoadingDialog;
import com.zhangxuehai.android.pdfviewer.AnnotionListener;
import com.zhangxuehai.android.pdfviewer.PDFView;
import com.zhangxuehai.android.pdfviewer.annotation.AnnotationBean;
import com.zhangxuehai.android.pdfviewer.annotation.BaseAnnotation;
import com.zhangxuehai.android.pdfviewer.listener.OnLoadCompleteListener;
import com.zhangxuehai.android.pdfviewer.listener.OnModeChangeListener;
import com.zhangxuehai.android.pdfviewer.listener.OnPageChangeListener;
import com.zhangxuehai.android.pdfviewer.listener.OnPageErrorListener;
import com.zhangxuehai.android.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The three annotation fields below are filled only on the main thread, by the listener and
 * onModeChanged, and are read by showSaveDialog when the user leaves.
 */
public class PdfActivity extends BaseActivity2 implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnModeChangeListener {
    /**
     * Intent extra keys. PDF_URL carries the encrypted source path, PDF_FILE the decrypted copy
     * that is actually rendered, and PAGE_NUM a numeric string or null.
     */
    public static final String PDF_URL = "PDF_URL";
    public static final String PDF_NAME = "PDF_NAME";
    public static final String PDF_FILE = "PDF_FILE";
    public static final String PDF_TITLE = "PDF_TITLE";
    public static final String PAGE_NUM = "PAGE_NUM";

    private PDFView pdfView;
    private PdfControlView pdfControlView;
    private TextView titleText;
    private ImageView backImg;

    private String mPageNum;
    /**
     * Static, so the 2000 ms throttle in JumpActivity covers every launch in the process, not one
     * caller.
     */
    private static long clickTime = 0;
    private String mFilePath = "";
    private String mPdfName;
    private String mPdfTitle;

    /**
     * Pages whose annotations changed since the last pass of onModeChanged(VIEWER); the pass
     * empties it.
     */
    private Set<Integer> annotationModifiedPages = new HashSet<>();
    /**
     * Pages whose saved thumbnail file must be deleted on save; the entry -1 means the whole
     * annotation directory.
     */
    private Set<Integer> annotationDeletedPages = new HashSet<>();
    /**
     * Page index to annotation thumbnail; each entry is written as a PNG when the user confirms
     * saving.
     */
    private SparseArray<Bitmap> annotationCache = new SparseArray<>();
    private PDFView.Configurator configurator;

    private AlertDialog.Builder mAlertBuilder;

    private static LoadingDialog showProgressDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * Passes a null page number, so showPdf opens at page 0.
     */
    public static void JumpActivity(Activity activity, String pdfUrl, String pdfKey, String pdfName, String fileId, String fileName) {
        JumpActivity(activity, pdfUrl, pdfKey, pdfName, null, fileId, fileName);
    }

    public static void JumpActivity(Activity context, String pdfUrl, String pdfKey, String pdfName, String pageNum, String fileId, String fileName) {
        // Example: a tap 1500 ms after the last accepted one is rejected, and clickTime is left
        // unchanged, so the window is still measured from the accepted tap.
        if (System.currentTimeMillis() - clickTime < 2000) {
            ToastUtils.showShort("您点击过快请休息下！");
            return;
        }
        clickTime = System.currentTimeMillis();
        LoadingDialog loadingDialog = showProgressDialog(context);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {

            @Override
            public Object doInBackground() throws Throwable {
                // Decrypts first. If the output file is missing, DecryUtil.decryData runs and the
                // password is set again before a second decrypt into the same path.
                AesSecret ase = new AesSecret();
                String password = ConstantUtils.getAesInitPassword();
                ase.initPassword(password);
                ase.decrypt(pdfUrl, ConstantUtils.DECRY_FILE_PATH + "test.pdf");

                boolean exists = FileUtils.isFileExists(ConstantUtils.DECRY_FILE_PATH + "test.pdf");
                LogUtils.i("文件是否存在", exists);
                if (!exists) {
                    DecryUtil.decryData(pdfKey, fileName, fileId, true);
                    ase.initPassword(password);
                    ase.decrypt(pdfUrl, ConstantUtils.DECRY_FILE_PATH + "test.pdf");
                }

                // The result is unused; onSuccess runs whenever nothing throws, and only a thrown
                // exception reaches onFail.
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                // The dialog is dismissed before the activity starts, and likewise on failure, so
                // it never outlives the task.
                loadingDialog.dismiss();

                Intent intent = new Intent(context, PdfActivity.class);
                intent.putExtra(PDF_URL, pdfUrl);
                intent.putExtra(PDF_NAME, pdfName);
                intent.putExtra(PAGE_NUM, pageNum);
                // The viewer always gets the same fixed decrypted path, while the source path
                // travels as PDF_URL and later keys the "hasedit" list.
                intent.putExtra(PDF_FILE, ConstantUtils.DECRY_FILE_PATH + "test.pdf");
                intent.putExtra(PDF_TITLE, fileName);
                context.startActivity(intent);
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                loadingDialog.dismiss();
                ToastUtils.showShort("文件打开失败");
            }
        });

    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        // initTitleAndBack must run before showPdf, because showPdf reads mPageNum, which it sets.
        titleText = findViewById(R.id.titleText);
        backImg = findViewById(R.id.backImg);
        pdfView = findViewById(R.id.pdfView);
        pdfControlView = findViewById(R.id.pdfControlView);
        mAlertBuilder = new AlertDialog.Builder(this);
        initTitleAndBack();
        showPdf();

        // Annotations are stored as JSON under the PDF name. They are added after
        // configurator.load() has been called in showPdf.
        String annoJson = SPUtils.getInstance().getString(mPdfName, null);
        if (ObjectUtils.isNotEmpty(annoJson)) {
            List<AnnotationBean> annotationBeans = GsonUtils.fromJson(annoJson, new TypeToken<List<AnnotationBean>>() {
            }.getType());
            pdfView.addAnnotations(annotationBeans);
        }
    }

    private void initTitleAndBack() {
        mFilePath = getIntent().getStringExtra(PDF_URL);
        mPdfName = getIntent().getStringExtra(PDF_NAME);
        mPdfTitle = getIntent().getStringExtra(PDF_TITLE);
        mPageNum = getIntent().getStringExtra(PAGE_NUM);
        // replace removes every ".pdf" in the title, so "report.pdf" is shown as "report".
        titleText.setText(mPdfTitle != null ? mPdfTitle.replace(".pdf", "") : null);

        // The back icon and the system back key both go through showSaveDialog.
        backImg.setOnClickListener(v -> showSaveDialog());
    }

    private void showPdf() {
        String file = getIntent().getStringExtra(PDF_FILE);
        pdfView.setMinZoom(0.5f);
        pdfView.setMidZoom(2.0f);
        pdfView.setMaxZoom(3.0f);
        // A non-numeric PAGE_NUM makes Integer.parseInt throw NumberFormatException. "3" is passed
        // to defaultPage unchanged.
        configurator = pdfView.fromFile(new File(file))
                .defaultPage(TextUtils.isEmpty(mPageNum) ? 0 : Integer.parseInt(mPageNum))
                .onPageChange(this)
                .onModeChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .onPageError(this)
                .fitEachPage(true)
                .pageFling(false)
                .enableAnnotationRendering(true);

        pdfView.setAnnotionListener(annotionListener);

        // The control view gets the view and configurator before load() starts rendering, so it
        // can react to the first page callbacks.
        pdfControlView.bindPdfView(pdfView, configurator);
        pdfControlView.setCall(controlCall);
        configurator.load();

        titleText.setOnClickListener(v -> {
        });
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The view reports page indices from zero, so page 0 of 10 is shown as 1 of 10.
        pdfControlView.onPage(page + 1, pageCount);
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public void onModeChanged(PDFView.Function function) {
        // Only a switch into VIEWER flushes pending changes; any other mode leaves
        // annotationModifiedPages untouched.
        if (function != PDFView.Function.VIEWER) {
            LogUtils.i("其它模式，无需处理", function);
            return;
        }
        LogUtils.i("进入查看模式，开始缓存批注页面预览图...");
        // Example: page 4 was edited and still has annotations, so its old bitmap is recycled and
        // replaced by a new thumbnail, and it leaves the deleted set. If page 4 lost all its
        // annotations, it is only added to the deleted set.
        for (Integer page : annotationModifiedPages) {
            Bitmap bitmap = annotationCache.get(page);
            if (bitmap != null) {
                bitmap.recycle();
                annotationCache.remove(page);
            }
            if (!pdfView.isPageHasAnnotation(page)) {
                LogUtils.i(page + "页面没有批注内容，无需缓存缩略图。");
                annotationDeletedPages.add(page);
                continue;
            }
            annotationCache.put(page, pdfView.getPageAnnoThumb(page));
            annotationDeletedPages.remove(page);
        }
        // Cleared so the next pass handles only pages touched after this one.
        annotationModifiedPages.clear();
    }

    @Override
    public void onBackPressed() {
        showSaveDialog();
    }

    private void showSaveDialog() {
        // Flushes edits made since the last mode switch, so they are counted before deciding
        // whether to prompt.
        if (!annotationModifiedPages.isEmpty()) {
            LogUtils.i("最后一次批注未保存，主动触发一次保存！");
            onModeChanged(PDFView.Function.VIEWER);
        }

        // With nothing cached and nothing deleted, the activity closes without a prompt.
        if (annotationCache.size() <= 0 && annotationDeletedPages.isEmpty()) {
            finish();
            return;
        }

        LogUtils.i("文件批注有修改，弹框确认是否保存！", annotationCache, annotationDeletedPages);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                switch (id) {
                    case DialogInterface.BUTTON_POSITIVE:

                        // Saves every annotation in the view, not only the changed pages,
                        // replacing the earlier JSON for this name.
                        SPUtils.getInstance().put(mPdfName, GsonUtils.toJson(pdfView.getAllAnnotation()));

                        //清除已删除页面的批注文件
                        String annoPath = ConstantUtils.DECRY_FILE_ANNOT + mPdfName.replace(".pdf", "");
                        // Without the -1 marker, only the thumbnail files of the listed pages are
                        // deleted.
                        if (annotationDeletedPages.contains(-1)) {
                            //全部删除
                            FileUtils.deleteAllInDir(annoPath);
                        } else {
                            for (Integer page : annotationDeletedPages) {
                                FileUtils.delete(getAnnoPageFileName(annoPath, page));
                            }
                        }
                        //保存已修改页面的批注文件
                        if (annotationCache.size() > 0) {
                            // The directory is created before writing, because the deletions above
                            // may have emptied or removed it.
                            FileUtils.createOrExistsDir(annoPath);
                            for (int i = 0; i < annotationCache.size(); i++) {
                                int key = annotationCache.keyAt(i);
                                ImageUtils.save(annotationCache.get(key), getAnnoPageFileName(annoPath, key), Bitmap.CompressFormat.PNG);
                            }
                        }

                        // "hasedit" holds the source paths of documents that have annotation
                        // files; a missing key reads as an empty list.
                        List<String> hasedit = GsonUtils.fromJson(SPUtils.getInstance().getString("hasedit", "[]"), new TypeToken<List<String>>() {
                        }.getType());

                        // Decides from what is on disk after the deletions and writes. An empty
                        // directory removes the folder and the path, a first save adds the path,
                        // and otherwise the list stays the same.
                        if (CollUtil.isEmpty(FileUtils.listFilesInDir(annoPath))) {
                            LogUtils.i(mFilePath, "批注被清空！");
                            FileUtils.delete(annoPath);
                            hasedit.remove(mFilePath);
                        } else if (!hasedit.contains(mFilePath)) {
                            LogUtils.i(mFilePath, "新增批注！");
                            hasedit.add(mFilePath);
                        } else {
                            LogUtils.i(mFilePath, "更新批注！");
                        }

                        String editList = GsonUtils.toJson(hasedit);

                        SPUtils.getInstance().put("hasedit", editList);
                        break;
                }

                // Both buttons end here, so choosing no closes the activity without writing
                // anything.
                finish();
            }

            private String getAnnoPageFileName(String path, int page) {
                // Example: path ".../doc" and page 3 give ".../doc/第3页". No extension is added,
                // although the content is PNG.
                return String.format("%s/第%d页", path, page);
            }
        };

        // A new dialog is created from the shared builder on each call, and both buttons share one
        // listener that switches on the button id.
        AlertDialog save = mAlertBuilder.create();
        save.setTitle(R.string.dialog_title);
        save.setMessage(getString(R.string.document_has_changes_save_them));
        save.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), onClick);
        save.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), onClick);

        save.show();
    }

    /**
     * The callbacks only record page numbers. Thumbnails are built later in onModeChanged, so
     * several edits on one page cost one render.
     */
    private AnnotionListener annotionListener = new AnnotionListener() {

        @Override
        public void onAnnotionAdd(BaseAnnotation annotation) {
            LogUtils.i("AnnotionTag", "onAnnotionAdd");
            annotationModifiedPages.add(annotation.page);
        }

        @Override
        public void onAnnotionRemove(BaseAnnotation annotation) {
            annotationModifiedPages.add(annotation.page);
        }

        @Override
        public void onAnnotionPageRemove(int page) {
            annotationModifiedPages.add(page);
        }

        @Override
        public void onAnnotionAllRemove() {
            // A full clear goes straight into the deleted set, so the save prompt appears even
            // when no thumbnail is cached. Thumbnails cached so far are dropped with it.
            annotationDeletedPages.add(-1);
            annotationCache.clear();
        }

    };

    @Override
    protected void onDestroy() {
        // Guarded because onDestroy can run even if onCreate2 never assigned the view.
        if (pdfView != null) {
            pdfView.recycle();
        }
        // The decrypted copy is not left on disk, as in ImageActivity.
        FileUtils.delete(ConstantUtils.getDecTestPdfFile());
        // The file is deleted before super.onDestroy, after the view that reads it has been
        // recycled.
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_pdf;
    }

    /**
     * Callbacks from the control bar. onCollect sends the reported state straight back to the bar
     * to update its display.
     */
    PdfControlView.Call controlCall = new PdfControlView.Call() {
        @Override
        public void onCollect(boolean colleted) {
            pdfControlView.setCollect(colleted);
        }

        @Override
        public void onForward() {
        }

        @Override
        public void onNote() {
        }
    };
}
