/*
 * Static checks of the running device's SDK level, reporting whether it is at least Android 9 (P)
 * or Android 6 (M).
 */
package com.priveren.meeting.fingerprint;

import android.os.Build;

/**
 * 版本判断类
 */
public class AndrVersionUtil {
    /**
     * 判断是否大于等于安卓9
     *
     * @return
     */
    public static boolean isAboveAndrP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * 判断是否大于等于安卓6
     *
     * @return
     */
    public static boolean isAboveAndrM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
