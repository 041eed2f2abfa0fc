/*
 * Builds a loading box in code: a spinner beside the text 加载中..., padded by 20 dp, in a window
 * with no title. Neither the back key nor an outside touch cancels it, so the caller must dismiss
 * it.
 */
package com.priveren.meeting.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 不可取消的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // This must come before setContentView, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        // Converts 20 dp to pixels; at density 3 this gives 60.
        int padding = Util.getDP(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText("加载中...");
        // Only the left side is padded, to space the text from the spinner.
        tv.setPadding(padding, 0, 0, 0);
        layout.addView(tv);
        setContentView(layout);
    }
}
