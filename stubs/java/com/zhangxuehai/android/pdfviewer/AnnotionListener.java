// Stand-in for the PDF viewer's annotation listener (com.zhangxuehai.android.pdfviewer).
package com.zhangxuehai.android.pdfviewer;

import com.zhangxuehai.android.pdfviewer.annotation.BaseAnnotation;

public interface AnnotionListener {
    void onAnnotionAdd(BaseAnnotation annotation);

    void onAnnotionRemove(BaseAnnotation annotation);

    void onAnnotionPageRemove(int page);

    void onAnnotionAllRemove();
}
