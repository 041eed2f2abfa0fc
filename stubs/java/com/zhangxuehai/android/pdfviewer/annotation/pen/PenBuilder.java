// Stand-in for the PDF viewer's PenBuilder (com.zhangxuehai.android.pdfviewer).
package com.zhangxuehai.android.pdfviewer.annotation.pen;

import com.zhangxuehai.android.pdfviewer.annotation.AnnotationBean;

public class PenBuilder<T extends Pen> {
    private final T pen;

    private PenBuilder(T pen) {
        this.pen = pen;
    }

    public static PenBuilder<Pen.WritePen> brushPenBuilder() {
        return new PenBuilder<>(new Pen.WritePen());
    }

    public static PenBuilder<Pen> underlinePenBuilder() {
        return new PenBuilder<>(new Pen(AnnotationBean.UNDERLINE));
    }

    public static PenBuilder<Pen> strikethroughPenBuilder() {
        return new PenBuilder<>(new Pen(AnnotationBean.STRIKETHROUGH));
    }

    public static PenBuilder<Pen> selectedPenBuilder() {
        return new PenBuilder<>(new Pen(AnnotationBean.HIGHLIGHT));
    }

    public PenBuilder<T> setColor(int color) {
        pen.color = color;
        return this;
    }

    public PenBuilder<T> setPenWidthScale(float scale) {
        pen.widthScale = scale;
        return this;
    }

    public T build() {
        return pen;
    }
}
