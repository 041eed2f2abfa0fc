/*
 * Wraps two permission libraries: the FullCallback methods go through PermissionUtils and the
 * Action1 methods through RxPermissions. Both storage requests first run
 * checkManageFilesPermission. On API level R and later without all-files access, that check shows
 * a dialog and returns false, so the storage request is skipped and the callback or action is
 * never invoked. The caller must request again once the user has granted access in settings.
 */
package com.priveren.meeting.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
* 类描述：权限请求工具类
*/
public class PermitUtil {

    /**
     * 提供给外部调用
     */
    public static void requestExStorage(PermissionUtils.FullCallback callback) {
        if(!checkManageFilesPermission()) return ;
        request(callback, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 安装权限申请
     */
    public static void requestInstall(PermissionUtils.FullCallback callback) {
        request(callback, Manifest.permission.REQUEST_INSTALL_PACKAGES);
    }

    public static void request(PermissionUtils.FullCallback callback,  String... permissions) {
        PermissionUtils.permission(permissions).callback(callback).request();
    }

    /**
     * 提供给外部调用
     */
    public static void requestExStorage(Context context, Action1<Boolean> action1) {
        if(!checkManageFilesPermission()) return ;
        request(context, action1, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void request(Context context, Action1<Boolean> action1, String... permissions) {
        // action1 is subscribed to the Boolean results of the RxPermissions request for the whole
        // permission set.
        RxPermissions.getInstance(context).request(permissions).subscribe(action1);
    }

    @TargetApi(Build.VERSION_CODES.R)
    private static boolean checkManageFilesPermission() {
        // Below API level R there is no all-files access to check, so storage requests go straight
        // ahead.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            LogUtils.d("低版本系统不需要申请授权文件管理权限");
            return true;
        }

        // The dialog does not block: this returns false at once, whatever the user then picks.
        boolean isHavePerm = Environment.isExternalStorageManager();
        if (!isHavePerm) {
            // The dialog is hosted by whichever activity ActivityUtils reports as topmost.
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.getTopActivity());
            builder.setTitle("应用需要文件管理权限，是否打开系统设置去开启？")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            // Opens the system screen where the user grants all-files access; the
                            // outcome is not reported back here.
                            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            ActivityUtils.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ToastUtils.showShort("取消授权...");
                        }
                    });
            builder.show();
        }
        return isHavePerm;
    }
}
