// Stand-in for the PDF viewer's OnPageErrorListener (com.zhangxuehai.android.pdfviewer).
package com.zhangxuehai.android.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
