// Stand-in for the PDF viewer's scroll handle (com.zhangxuehai.android.pdfviewer); this view has none to show.
package com.zhangxuehai.android.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
