/*
 * A TextView that switches between a checked and an unchecked text color. setCheck stores the
 * state and sets the color together, so the color always follows the last call.
 */
package com.priveren.meeting.mymeet.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * PDF 工具栏的可选中按钮，选中时文字为橙色
 */
public class StatusView extends TextView {

    private boolean check;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the unchecked color during construction, which overrides any text color from the
        // XML attributes.
        setCheck(false);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
        setTextColor(check ? 0xFFFD9A33 : 0xFF333333);
    }
}
