// Stand-in for the PDF viewer with annotations (com.zhangxuehai.android.pdfviewer): it counts the
// document's pages and shows them as blank numbered pages carrying the user's annotations.
package com.zhangxuehai.android.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zhangxuehai.android.pdfviewer.annotation.AnnotationBean;
import com.zhangxuehai.android.pdfviewer.annotation.eraser.RectEraser;
import com.zhangxuehai.android.pdfviewer.annotation.pen.Pen;
import com.zhangxuehai.android.pdfviewer.listener.OnDrawListener;
import com.zhangxuehai.android.pdfviewer.listener.OnLoadCompleteListener;
import com.zhangxuehai.android.pdfviewer.listener.OnModeChangeListener;
import com.zhangxuehai.android.pdfviewer.listener.OnPageChangeListener;
import com.zhangxuehai.android.pdfviewer.listener.OnPageErrorListener;
import com.zhangxuehai.android.pdfviewer.listener.OnTapListener;
import com.zhangxuehai.android.pdfviewer.scroll.DefaultScrollHandle;
import com.zhangxuehai.android.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    public enum Function { VIEWER, PEN, MARK, ERASER }

    /** Page height / width (A4). */
    private static final float RATIO = 1.414f;
    /** A page object: "/Type /Page" not followed by more name characters (so not "/Pages"). */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![^\\s/<>\\[\\]()%{}])");

    private final List<AnnotationBean> annotations = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int slop;
    private Configurator conf;
    private AnnotionListener annotionListener;
    private Function function = Function.VIEWER;
    private Pen pen;
    private RectEraser eraser;
    private int pageCount, current;
    private boolean recycled = true, moved;
    private float gap, scroll, downX, downY, lastX, lastY;
    private AnnotationBean stroke;
    private RectF eraserRect;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    // Pages always fit the view: no zoom, no render quality.
    public void setMinZoom(float zoom) {
    }

    public void setMidZoom(float zoom) {
    }

    public void setMaxZoom(float zoom) {
    }

    public void useBestQuality(boolean best) {
    }

    public Configurator fromFile(File file) {
        return fromSource(file);
    }

    public Configurator fromSource(File source) {
        return new Configurator(source);
    }

    public void setAnnotionListener(AnnotionListener listener) {
        annotionListener = listener;
    }

    public void addAnnotations(List<AnnotationBean> list) {
        annotations.addAll(list);
        invalidate();
    }

    public List<AnnotationBean> getAllAnnotation() {
        return new ArrayList<>(annotations);
    }

    public boolean isPageHasAnnotation(int page) {
        for (AnnotationBean a : annotations) {
            if (a.page == page) {
                return true;
            }
        }
        return false;
    }

    public Bitmap getPageAnnoThumb(int page) {
        Bitmap bitmap = Bitmap.createBitmap(400, (int) (400 * RATIO), Bitmap.Config.ARGB_8888);
        drawPage(new Canvas(bitmap), page, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    public void removeAnnotion(int page) {
        annotations.removeIf(a -> a.page == page);
        invalidate();
        if (annotionListener != null) {
            annotionListener.onAnnotionPageRemove(page);
        }
    }

    public void setMarkMode(Pen pen) {
        this.pen = pen;
        setFunction(Function.MARK);
    }

    public void setPenMode(Pen.WritePen pen) {
        this.pen = pen;
        setFunction(Function.PEN);
    }

    public void setEraserMode(RectEraser eraser) {
        this.eraser = eraser;
        setFunction(Function.ERASER);
    }

    public void setViewerMode() {
        setFunction(Function.VIEWER);
    }

    private void setFunction(Function f) {
        function = f;
        if (conf != null && conf.modeListener != null) {
            conf.modeListener.onModeChanged(f);
        }
    }

    public int getCurrentPage() {
        return current;
    }

    /**
     * withAnimation is ignored and the view jumps at once, whereas AndroidPdfViewer's jumpTo
     * animates the scroll when it is true.
     */
    public void jumpTo(int page, boolean withAnimation) {
        current = Math.max(0, Math.min(page, pageCount - 1));
        scroll = clamp(current * step());
        invalidate();
        pageChanged();
    }

    private void pageChanged() {
        if (conf != null && conf.pageListener != null) {
            conf.pageListener.onPageChanged(current, pageCount);
        }
    }

    /** The page under the event; throws when there is none. */
    public int getTapPage(MotionEvent e) {
        int page = pageAt(e.getX(), e.getY());
        if (page < 0) {
            throw new IllegalArgumentException("No page at " + e.getX() + "," + e.getY());
        }
        return page;
    }

    public void recycle() {
        recycled = true;
        conf = null;
        pageCount = current = 0;
        scroll = 0;
        annotations.clear();
        invalidate();
    }

    public boolean isRecycled() {
        return recycled;
    }

    private void load(Configurator c) {
        conf = c;
        recycled = false;
        gap = c.spacing * getResources().getDisplayMetrics().density;
        pageCount = 0;
        try {
            // Latin-1 keeps one char per byte.
            Matcher m = PAGE.matcher(new String(Files.readAllBytes(c.source.toPath()), StandardCharsets.ISO_8859_1));
            while (m.find()) {
                pageCount++;
            }
            if (pageCount == 0) {
                throw new IOException("No page found in " + c.source);
            }
        } catch (IOException e) {
            if (c.errorListener != null) {
                c.errorListener.onPageError(0, e);
            }
            return;
        }
        if (c.loadListener != null) {
            c.loadListener.loadComplete(pageCount);
        }
        jumpTo(c.defaultPage, false);
    }

    private boolean horizontal() {
        return conf != null && conf.horizontal;
    }

    private float pageW() {
        return conf != null && conf.fitPolicy == FitPolicy.HEIGHT ? getHeight() / RATIO : getWidth();
    }

    private float pageH() {
        return pageW() * RATIO;
    }

    private float step() {
        return (horizontal() ? pageW() : pageH()) + gap;
    }

    private float extent() {
        return horizontal() ? getWidth() : getHeight();
    }

    private float clamp(float s) {
        return Math.max(0, Math.min(s, pageCount * step() - gap - extent()));
    }

    private float left(int page) {
        return horizontal() ? page * step() - scroll : 0;
    }

    private float top(int page) {
        return horizontal() ? 0 : page * step() - scroll;
    }

    private int pageAt(float x, float y) {
        int page = (int) Math.floor(((horizontal() ? x : y) + scroll) / step());
        float px = x - left(page), py = y - top(page);
        return page >= 0 && page < pageCount && px >= 0 && px <= pageW() && py >= 0 && py <= pageH() ? page : -1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        scroll = clamp(current * step());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        float w = pageW(), h = pageH();
        for (int p = 0; p < pageCount; p++) {
            if (left(p) > getWidth() || top(p) > getHeight() || left(p) + w < 0 || top(p) + h < 0) {
                continue;
            }
            canvas.save();
            canvas.translate(left(p), top(p));
            drawPage(canvas, p, w, h);
            if (stroke != null && stroke.page == p) {
                stroke.draw(canvas, w, h, paint);
            }
            if (conf.drawListener != null) {
                conf.drawListener.onLayerDrawn(canvas, w, h, p);
            }
            canvas.restore();
        }
        if (eraserRect != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.GRAY);
            canvas.drawRect(eraserRect, paint);
        }
    }

    private void drawPage(Canvas canvas, int page, float w, float h) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(Color.GRAY);
        paint.setTextSize(w / 20);
        canvas.drawText(String.valueOf(page + 1), w / 2, h - w / 20, paint);
        for (AnnotationBean a : annotations) {
            if (a.page == page) {
                a.draw(canvas, w, h, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pageCount == 0) {
            return false;
        }
        float x = e.getX(), y = e.getY();
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = lastX = x;
            downY = lastY = y;
            moved = false;
        } else if (Math.hypot(x - downX, y - downY) > slop) {
            moved = true;
        }
        boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (function == Function.VIEWER) {
            if (action == MotionEvent.ACTION_MOVE) {
                scroll = clamp(scroll - (horizontal() ? x - lastX : y - lastY));
                invalidate();
                int page = Math.min(pageCount - 1, (int) ((scroll + extent() / 2) / step()));
                if (page != current) {
                    current = page;
                    pageChanged();
                }
            } else if (action == MotionEvent.ACTION_UP && !moved && conf.tapListener != null) {
                conf.tapListener.onTap(e);
            }
        } else if (function == Function.ERASER) {
            erase(x, y, end);
        } else {
            stroke(x, y, action, end);
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void stroke(float x, float y, int action, boolean end) {
        if (action == MotionEvent.ACTION_DOWN) {
            int page = pageAt(x, y);
            stroke = new AnnotationBean();
            stroke.page = page < 0 ? current : page;
            stroke.type = pen.type;
            stroke.color = pen.color;
            stroke.width = pen.widthScale * 0.01f;
        }
        if (stroke == null) {
            return;
        }
        float fx = (x - left(stroke.page)) / pageW(), fy = (y - top(stroke.page)) / pageH();
        List<Float> pts = stroke.points;
        if (stroke.type != AnnotationBean.PEN && pts.size() == 4) {
            pts.set(2, fx);
            pts.set(3, fy);
        } else {
            pts.add(fx);
            pts.add(fy);
        }
        if (end) {
            AnnotationBean done = stroke;
            stroke = null;
            if (action == MotionEvent.ACTION_UP && moved) {
                annotations.add(done);
                if (annotionListener != null) {
                    annotionListener.onAnnotionAdd(done);
                }
            }
        }
        invalidate();
    }

    private void erase(float x, float y, boolean end) {
        RectF r = new RectF(x - eraser.width / 2, y - eraser.height / 2, x + eraser.width / 2, y + eraser.height / 2);
        eraserRect = end || !eraser.showRect ? null : r;
        int page = pageAt(x, y);
        if (page >= 0) {
            float l = left(page), t = top(page), w = pageW(), h = pageH();
            RectF onPage = new RectF((r.left - l) / w, (r.top - t) / h, (r.right - l) / w, (r.bottom - t) / h);
            for (Iterator<AnnotationBean> it = annotations.iterator(); it.hasNext(); ) {
                AnnotationBean a = it.next();
                if (a.page == page && eraser.erases(a, onPage)) {
                    it.remove();
                    if (annotionListener != null) {
                        annotionListener.onAnnotionRemove(a);
                    }
                }
            }
        }
        invalidate();
    }

    public class Configurator {
        private final File source;
        private int defaultPage, spacing;
        private boolean horizontal;
        private FitPolicy fitPolicy = FitPolicy.WIDTH;
        private String password;
        private OnPageChangeListener pageListener;
        private OnModeChangeListener modeListener;
        private OnLoadCompleteListener loadListener;
        private OnPageErrorListener errorListener;
        private OnDrawListener drawListener;
        private OnTapListener tapListener;

        private Configurator(File source) {
            this.source = source;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageListener = listener;
            return this;
        }

        public Configurator onModeChange(OnModeChangeListener listener) {
            modeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            loadListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            errorListener = listener;
            return this;
        }

        public Configurator onDrawAll(OnDrawListener listener) {
            drawListener = listener;
            return this;
        }

        public Configurator onTap(OnTapListener listener) {
            tapListener = listener;
            return this;
        }

        /** In dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            fitPolicy = policy;
            return this;
        }

        /** Kept for getPassword: no document is decrypted. */
        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        // Options with no effect on blank pages.
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        public Configurator fitEachPage(boolean fit) {
            return this;
        }

        public Configurator pageFling(boolean fling) {
            return this;
        }

        public Configurator pageSnap(boolean snap) {
            return this;
        }

        public Configurator linkHandler(Object handler) {
            return this;
        }

        public File getDocumentSource() {
            return source;
        }

        public String getPassword() {
            return password;
        }

        /**
         * Loading runs synchronously on the calling thread, so the load, error and page-change
         * listeners fire before load() returns; AndroidPdfViewer decodes the document in a
         * background task and reports back later.
         */
        public void load() {
            PDFView.this.load(this);
        }
    }
}
