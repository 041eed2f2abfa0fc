// Stand-in for the PDF viewer's MarkEraserStrategy (com.zhangxuehai.android.pdfviewer): erases text marks.
package com.zhangxuehai.android.pdfviewer.annotation.eraser;

import android.graphics.RectF;

import com.zhangxuehai.android.pdfviewer.annotation.AnnotationBean;

public class MarkEraserStrategy {
    public boolean erases(AnnotationBean a, RectF rect) {
        return a.type != AnnotationBean.PEN && RectF.intersects(rect, a.bounds());
    }
}
