// Stand-in for the PDF viewer's rectangle eraser (com.zhangxuehai.android.pdfviewer).
package com.zhangxuehai.android.pdfviewer.annotation.eraser;

import android.graphics.RectF;

import com.zhangxuehai.android.pdfviewer.annotation.AnnotationBean;

public class RectEraser {
    /** Size in view pixels. */
    public final float width, height;
    public final boolean showRect;
    private final MarkEraserStrategy mark;
    private final PenEraserStrategy pen;

    public RectEraser(float width, float height, boolean showRect, MarkEraserStrategy mark, PenEraserStrategy pen) {
        this.width = width;
        this.height = height;
        this.showRect = showRect;
        this.mark = mark;
        this.pen = pen;
    }

    /** rect is in fractions of the page size. */
    public boolean erases(AnnotationBean a, RectF rect) {
        return mark != null && mark.erases(a, rect) || pen != null && pen.erases(a, rect);
    }
}
