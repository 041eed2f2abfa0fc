/*
 * Small helpers: classify a file by extension, measure a file or folder, build a month's last-day
 * string, convert dp to pixels, and refresh the list row that shows a given item.
 */
package com.priveren.meeting.utils;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Calendar;

public class Util {

    /**
     * @return 0 PDF，1 图片，-1 其他
     */
    public static int getFileType(String fileName) {
        // The extension is lower-cased first, so "Photo.JPG" matches jpe?g and gives 1.
        String ext = FileUtils.getFileExtension(fileName).toLowerCase();
        return ext.equals("pdf") ? 0 : ext.matches("jpe?g|png|bmp") ? 1 : -1;
    }

    /**
     * 文件或文件夹大小（字节），不存在时为 -1
     */
    public static double getFileOrFilesSize(String path) {
        return FileUtils.getLength(path);
    }

    /**
     * 月末日期，如 2024-2-29（month 从 1 起）
     */
    public static String getLastDayofMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month (0-based) and day 1
        // are set. getActualMaximum then gives 29 for February of a leap year.
        c.clear();
        c.set(year, month - 1, 1);
        return year + "-" + month + "-" + c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDP(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 20 dp at density 2.625 is 52.5, which becomes
        // 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 刷新此刻显示该条目的行（行可能已复用给别的条目；条目已不在列表中时不刷新）
     */
    public static <T> void refreshItem(BaseQuickAdapter<T, ?> adapter, T item) {
        // A negative position means the item is no longer in the adapter's list.
        int position = adapter.getItemPosition(item);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }
}
