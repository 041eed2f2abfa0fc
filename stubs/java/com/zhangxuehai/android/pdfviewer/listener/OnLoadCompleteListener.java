// Stand-in for the PDF viewer's OnLoadCompleteListener (com.zhangxuehai.android.pdfviewer).
package com.zhangxuehai.android.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
