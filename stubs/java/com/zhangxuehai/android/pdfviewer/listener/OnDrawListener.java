// Stand-in for the PDF viewer's OnDrawListener (com.zhangxuehai.android.pdfviewer).
package com.zhangxuehai.android.pdfviewer.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    /** Called for each drawn page, the canvas translated to the page's top left corner. */
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
