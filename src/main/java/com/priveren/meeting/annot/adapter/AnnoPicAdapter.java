/*
 * Shows each PDF page as a list row with a page label and a Glide-loaded thumbnail. convert builds
 * the label from the page number in the bean's name. When the bean is flagged whole, it renders a
 * missing thumbnail synchronously, then loads the file. If Glide fails, createImageInBackground
 * renders the page on a cached thread pool, and the callback reloads it into the same ImageView.
 * cacheThumbnail and getPageNum serve both paths, so the number parsed from the name is used
 * directly as the PdfRenderer page index.
 */
package com.priveren.meeting.annot.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.annot.bean.AnnoPicBean;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnnoPicAdapter extends BaseQuickAdapter<AnnoPicBean, BaseViewHolder> {
    // 提取数字的正则（匹配“第X页”中的X）
    public static final Pattern PAGE_PATTERN = Pattern.compile("第(\\d+)页");

    public AnnoPicAdapter(int layoutResId, List<AnnoPicBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AnnoPicBean annoPicBean) {
        ImageView ivPic = holder.getView(R.id.iv_pic);
        // ===================== 核心：正则提取页码（0基→1基） =====================
        String pageName = annoPicBean.getName();
        // 调用工具方法提取页码
        int currentPageIndex = getPageNum(pageName);
        // 页码文字展示：0基→1基（比如"第0页"→"第1页"）
        String number = currentPageIndex == -1 ? pageName : "第" + (currentPageIndex + 1) + "页";
        holder.setText(R.id.tv_num, number);

        String pic = annoPicBean.getPicPath();
        // This render runs inside convert, during binding and before Glide is asked for the file;
        // beans not flagged whole rely only on the failure path below.
        if (annoPicBean.getWhole()) { // 需要生成缩略图
            if (!FileUtils.isFileExists(pic)) { // 缩略图不存在，去生成
                cacheThumbnail(annoPicBean);
            }
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(pic).placeholder(R.mipmap.iv_splash);
        // Keying the cache on the file's last-modified time makes a rewritten thumbnail miss
        // Glide's cache instead of showing the earlier image.
        ObjectKey signature = new ObjectKey(FileUtils.getFileLastModified(pic));
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                createImageInBackground(annoPicBean, new ImageCreationCallback() {
                    @Override
                    public void onImageCreated(String imagePath) {
                        // The holder may show another page by now; that page loads its own.
                        if (holder.getLayoutPosition() != getItemPosition(annoPicBean)) {
                            return;
                        }
                        // The timestamp is read after rendering, so the freshly written file gets
                        // a new cache key.
                        ObjectKey sig = new ObjectKey(FileUtils.getFileLastModified(imagePath));
                        Glide.with(AnnoPicAdapter.this.getContext())
                                .load(imagePath)
                                .placeholder(R.mipmap.iv_splash)
                                .error(R.mipmap.iv_nodata)
                                .signature(sig)
                                .into(ivPic);
                    }
                });
                // Returning true tells Glide the failure is handled, so the error drawable set
                // below is not applied while the background render runs.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).error(R.mipmap.iv_nodata).signature(signature).into(ivPic);
    }

    public void createImageInBackground(AnnoPicBean annoPicBean, ImageCreationCallback callback) {
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() throws Throwable {
                try {
                    // 后台生成缩略图
                    cacheThumbnail(annoPicBean);
                    // 操作完成后获取生成的文件路径
                    return annoPicBean.getPicPath();
                } catch (Exception e) {
                    LogUtils.e("异步生成图片失败", e);
                    // On failure the callback receives the literal "error" in place of a path, and
                    // the reload in convert passes that string to Glide as its model.
                    return "error";
                }
            }

            @Override
            public void onSuccess(String result) {
                // ThreadUtils delivers onSuccess on the main thread, where Glide's into may be
                // called; a null callback just drops the result.
                if (callback != null) {
                    callback.onImageCreated(result);
                }
            }
        });
    }

    /**
     * Precondition: the bean's name must hold a page index in range for its PdfRenderer, and its
     * pic path names where the PNG is written.
     */
    private static void cacheThumbnail(AnnoPicBean annoPicBean) {
        LogUtils.i("开始生成缩略图文件", annoPicBean);
        PdfRenderer pdfRenderer = annoPicBean.getPdfRenderer();
        String pageName = annoPicBean.getName();
        // 调用工具方法获取页码（默认-1）
        int pageNo = getPageNum(pageName);
        // For a 612×792 point page, 0.3 gives a 184×238 pixel bitmap after Math.round (183.6 and
        // 237.6).
        float PAGE_SCALE = 0.3f; // 缩略图缩放比例，越大越清晰但占内存
        PdfRenderer.Page page;
        // PdfRenderer allows one open page at a time, so the page is closed right after rendering.
        page = pdfRenderer.openPage(pageNo);
        // 1. 创建目标宽高的 Bitmap
        Bitmap bitmap = Bitmap.createBitmap(
                Math.round(page.getWidth() * PAGE_SCALE),
                Math.round(page.getHeight() * PAGE_SCALE),
                Bitmap.Config.ARGB_8888
        );
        // 2. 填充白色背景
        Canvas canvas = new Canvas(bitmap);
        // render draws page content over what the bitmap already holds, so the white fill gives
        // the saved PNG an opaque background.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Matrix matrix = new Matrix();
        // Scaling by the same factor as the bitmap maps the whole page onto the whole bitmap; the
        // null clip lets render use all of it.
        matrix.setScale(PAGE_SCALE, PAGE_SCALE);
        // PdfRenderer.render 直接支持 Matrix 缩放进行渲染
        // RENDER_MODE_FOR_DISPLAY (1) 适合用于屏幕显示和生成预览图
        page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // 3. 关闭页面释放资源
        page.close();
        // 4. 保存 Bitmap 到本地
        ImageUtils.save(
                bitmap,
                new File(annoPicBean.getPicPath()),
                Bitmap.CompressFormat.PNG
        );
        bitmap.recycle();
    }


    /**
     * PDF页码正则提取工具（0基）
     * @param pageName PDF页名称（如"第0页"、"第12页"）
     * @param defaultPage 提取失败时返回的默认值（默认-1）
     * @return 页码（0基，如"第0页"返回0，"第12页"返回12）
     */
    public static int getPageNum(String pageName, int... defaultPage) {
        // 提取页码（正则）- 0基：第0页→0
        Matcher matcher = PAGE_PATTERN.matcher(pageName);
        int currentPageNo;
        // find matches anywhere in the name, so "议程第12页" gives 12; only the first match and only
        // the first default are used.
        if (matcher.find()) {
            // parseInt throws NumberFormatException when the digits exceed the int range, e.g.
            // "第9999999999页".
            currentPageNo = Integer.parseInt(matcher.group(1)); // PDF原生页码（0基）
        } else {
            // Without a match, getPageNum("封面") returns -1 and getPageNum("封面", 0) returns 0.
            currentPageNo = defaultPage.length > 0 ? defaultPage[0] : -1;
        }
        return currentPageNo;
    }

    public interface ImageCreationCallback {
        void onImageCreated(String imagePath);
    }
}
