/*
 * Detects the soft keyboard from changes in the visible height of an activity's window. with()
 * keeps one instance per activity in a map. registerListener hooks that instance into the decor
 * view's global layout callbacks, and each layout compares the visible frame height with the
 * height last recorded. The first layout only records a baseline; a later change of more than 200
 * px updates the baseline and reports a show (with the shrink) or a hide. unregisterListener
 * detaches the instance and drops it from the map, so the next with() builds a fresh one with a
 * new baseline.
 */
package com.priveren.meeting.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 由可见区域高度变化判断软键盘弹起/收起，每个 Activity 一个实例
 */
public class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final Map<Activity, SoftKeyboardListener> LISTENERS = new WeakHashMap<>();

    private final View rootView;
    /**
     * The last accepted visible height; 0 means no baseline has been taken yet.
     */
    private int visibleHeight;
    private OnSoftKeyboardListener listener;

    private SoftKeyboardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
    }

    public static SoftKeyboardListener with(Activity activity) {
        SoftKeyboardListener instance = LISTENERS.get(activity);
        if (instance == null) {
            LISTENERS.put(activity, instance = new SoftKeyboardListener(activity));
        }
        return instance;
    }

    public void registerListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void unregisterListener() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
        // This removes by value, so it works without a reference to the activity key.
        LISTENERS.values().remove(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int height = r.height();
        // Positive when the visible area shrank. For example, 1800 down to 1100 gives 700, which
        // is reported as a show of 700 px.
        int diff = visibleHeight - height;
        if (visibleHeight == 0) {
            visibleHeight = height;
        } else if (Math.abs(diff) > 200) { // 变化超过 200px 才算键盘
            visibleHeight = height;
            if (diff > 0) {
                listener.onKeyboardShow(diff);
            } else {
                listener.onKeyboardHide();
            }
        }
    }

    public interface OnSoftKeyboardListener {
        void onKeyboardShow(int height);

        void onKeyboardHide();
    }
}
