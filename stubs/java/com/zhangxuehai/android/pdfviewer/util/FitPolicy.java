// Stand-in for the PDF viewer's FitPolicy (com.zhangxuehai.android.pdfviewer): which side of the view a page fills.
package com.zhangxuehai.android.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT
}
