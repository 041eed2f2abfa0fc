// Stand-in for the PDF viewer's annotation (com.zhangxuehai.android.pdfviewer): a pen stroke or a
// text mark, in fractions of the page size, so it survives Gson and draws at any scale.
package com.zhangxuehai.android.pdfviewer.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class AnnotationBean extends BaseAnnotation {
    public static final int PEN = 0, UNDERLINE = 1, STRIKETHROUGH = 2, HIGHLIGHT = 3;

    public int type, color;
    /** Line width as a fraction of the page width. */
    public float width;
    /** x, y pairs; a mark keeps its two corners. */
    public List<Float> points = new ArrayList<>();

    public RectF bounds() {
        RectF r = new RectF(points.get(0), points.get(1), points.get(0), points.get(1));
        for (int i = 2; i < points.size(); i += 2) {
            r.union(points.get(i), points.get(i + 1));
        }
        return r;
    }

    public void draw(Canvas canvas, float w, float h, Paint paint) {
        paint.setColor(color);
        paint.setStrokeWidth(width * w);
        paint.setStyle(Paint.Style.STROKE);
        if (type == PEN) {
            Path path = new Path();
            path.moveTo(points.get(0) * w, points.get(1) * h);
            for (int i = 2; i < points.size(); i += 2) {
                path.lineTo(points.get(i) * w, points.get(i + 1) * h);
            }
            canvas.drawPath(path, paint);
            return;
        }
        // A mark covers at least a text line's height around the dragged span.
        RectF r = bounds();
        float t = Math.min(r.top, r.centerY() - 0.01f) * h, b = Math.max(r.bottom, r.centerY() + 0.01f) * h;
        if (type == HIGHLIGHT) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(r.left * w, t, r.right * w, b, paint);
        } else {
            float y = type == UNDERLINE ? b : (t + b) / 2;
            canvas.drawLine(r.left * w, y, r.right * w, y, paint);
        }
    }
}
