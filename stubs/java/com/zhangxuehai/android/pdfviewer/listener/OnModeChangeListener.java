// Stand-in for the PDF viewer's OnModeChangeListener (com.zhangxuehai.android.pdfviewer).
package com.zhangxuehai.android.pdfviewer.listener;

import com.zhangxuehai.android.pdfviewer.PDFView;

public interface OnModeChangeListener {
    void onModeChanged(PDFView.Function function);
}
