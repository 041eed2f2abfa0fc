// Stand-in for the PDF viewer's OnPageChangeListener (com.zhangxuehai.android.pdfviewer).
package com.zhangxuehai.android.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
