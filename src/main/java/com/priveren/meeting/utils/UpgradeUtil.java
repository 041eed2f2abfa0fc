/*
 * Shows an upgrade alert that back and outside touches can't close. It prints the event's download
 * URL, and its one button opens that URL with whatever app handles ACTION_VIEW.
 */
package com.priveren.meeting.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.priveren.meeting.mymeet.bean.UpgradeEvent;

/**
 * 强制升级提示，按钮打开新版本下载地址
 */
public class UpgradeUtil {

    public static void upgrade(UpgradeEvent event, Activity activity) {
        String url = event.getDownApkUrl();
        new AlertDialog.Builder(activity)
                .setTitle("版本更新")
                .setMessage("当前版本过低，请下载新版本后使用\n" + url)
                .setCancelable(false)
                .setPositiveButton("立即下载", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .show();
    }
}
