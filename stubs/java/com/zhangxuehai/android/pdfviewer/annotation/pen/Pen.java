// Stand-in for the PDF viewer's pen (com.zhangxuehai.android.pdfviewer): kind, colour and width of new annotations.
package com.zhangxuehai.android.pdfviewer.annotation.pen;

import com.zhangxuehai.android.pdfviewer.annotation.AnnotationBean;

public class Pen {
    /** One of the AnnotationBean types. */
    public final int type;
    public int color;
    public float widthScale = 1;

    Pen(int type) {
        this.type = type;
    }

    public static class WritePen extends Pen {
        WritePen() {
            super(AnnotationBean.PEN);
        }
    }
}
