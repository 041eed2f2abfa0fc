// Stand-in for the PDF viewer's annotation base class (com.zhangxuehai.android.pdfviewer).
package com.zhangxuehai.android.pdfviewer.annotation;

public class BaseAnnotation {
    /** Zero-based page the annotation is on. */
    public int page;
}
