// Stand-in for the PDF viewer's PenEraserStrategy (com.zhangxuehai.android.pdfviewer): erases pen strokes.
package com.zhangxuehai.android.pdfviewer.annotation.eraser;

import android.graphics.RectF;

import com.zhangxuehai.android.pdfviewer.annotation.AnnotationBean;

public class PenEraserStrategy {
    public boolean erases(AnnotationBean a, RectF rect) {
        if (a.type != AnnotationBean.PEN) {
            return false;
        }
        for (int i = 0; i < a.points.size(); i += 2) {
            if (rect.contains(a.points.get(i), a.points.get(i + 1))) {
                return true;
            }
        }
        return false;
    }
}
