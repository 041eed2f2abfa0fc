// Stand-in for XPopup's AttachPopupView: a popup shown just below the view given to atView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    void place(Window window) {
        if (atView == null) {
            return;
        }
        int[] xy = new int[2];
        atView.getLocationOnScreen(xy);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Always below atView; XPopup's AttachPopupView opens above when space below runs short.
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = xy[0];
        lp.y = xy[1] + atView.getHeight();
        window.setAttributes(lp);
    }
}
