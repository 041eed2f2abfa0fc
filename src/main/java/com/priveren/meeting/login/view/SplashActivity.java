/*
 * Launch screen that sets up file and crash logging, then waits two seconds and sends the user to
 * the gesture lock, a fingerprint check, the meeting screen or the login screen. onCreate
 * configures LogUtils and CrashUtils. initView closes duplicate launcher instances and builds the
 * fingerprint manager, caching whether it is available in enableFinger. initData posts the routing
 * runnable, which reads stored preferences to pick the next screen; once fingerprint verification
 * starts, fingerprintCallback picks the route instead. onDestroy removes any pending runnable so
 * it cannot fire after the activity is gone.
 */
package com.priveren.meeting.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.priveren.meeting.R;
import com.priveren.meeting.base.BaseActivity;
import com.priveren.meeting.fingerprint.FingerprintCallback;
import com.priveren.meeting.fingerprint.FingerprintVerifyManager;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.set.view.GestureLockActivity;
import com.priveren.meeting.utils.ActivityUtil;

import java.io.File;

public class SplashActivity extends BaseActivity {

    /**
     * Posts the routing task on the looper of the thread that created it, and is kept so onDestroy
     * can cancel that task.
     */
    private Handler handler;

    /**
     * Built in initView; the runnable calls startVerify on it only when enableFinger and the
     * stored enable_finger flag are both true.
     */
    private FingerprintVerifyManager.Builder builder;
    /**
     * Availability reported by the fingerprint manager when it is built; it is checked together
     * with the user's enable_finger preference.
     */
    private boolean enableFinger;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The gesture lock comes before every other route: a stored type of init_2, in any
            // case, opens GestureLockActivity in login mode, tagged as coming from splash. A
            // missing key reads as "null", which never matches.
            if (ActivityUtil.getPreference(SplashActivity.this, "gesture_lock_isset_type", "null").equalsIgnoreCase("init_2")) {
                Intent intent = new Intent(SplashActivity.this, GestureLockActivity.class);
                intent.putExtra("type", "login");
                intent.putExtra("from", "splash");
                startActivity(intent);
                finish();
            } else {
                if(enableFinger && SPUtils.getInstance().getBoolean("enable_finger")){
                    // Starting verification leaves the splash screen open; fingerprintCallback
                    // then chooses the next screen.
                    builder.startVerify();
                }else {
                    // Skipping login needs both isLogin set to true and a flag value of Y in any
                    // case; every other combination opens LoginActivity.
                    if (SPUtils.getInstance().getBoolean("isLogin") && "Y".equalsIgnoreCase(SPUtils.getInstance().getString("flag"))) {
                        startActivity(new Intent(SplashActivity.this, MyMeetActivity.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    }
                    finish();
                }
            }


        }
    };

    /**
     * Prefers the app's external cache directory and falls back to the internal one when it is
     * null, so /x/cache becomes /x/cache/logs/.
     */
    public String getLogsFolder() {
        File file = getExternalCacheDir();
        if (file == null) {
            file = getCacheDir();
        }
        return file.getAbsolutePath() + "/logs/";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs go to the console and to files with the prefix cs under getLogsFolder, and files
        // older than 30 days are removed.
        LogUtils.getConfig().setLogSwitch(true)// 设置 log 总开关，包括输出到控制台和文件
                .setConsoleSwitch(true)// 设置是否输出到控制台开关
                .setLog2FileSwitch(true)// 打印 log 时是否存到文件的开关
                .setDir(getLogsFolder())// 日志写入缓存目录下的 logs 目录
                .setFilePrefix("cs")// 日志文件前缀
                .setSaveDays(30)// 保留最近30天的日志，其余日志删除
                .setLogHeadSwitch(true)// 设置 log 头信息开关
                .setStackDeep(50);// log 栈深度
        // Crash details are written through LogUtils, so they end up in the same log files.
        CrashUtils.init(new CrashUtils.OnCrashListener() {
            @Override
            public void onCrash(CrashUtils.CrashInfo crashInfo) {
                LogUtils.e("应用异常崩溃了，以下为详细崩溃信息：");
                LogUtils.e(crashInfo);
            }
        });


    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A launcher MAIN intent that reaches an instance which is not the task root means the
        // task already exists; finishing here skips the fingerprint setup and keeps the existing
        // screens.
        if (!isTaskRoot()) {
            //判断该Activity是不是任务空间的源Activity,“非”也就是说是被系统重新实例化出来
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    //结束当前页面的再创建
                    finish();
                    return;
                }
            }
        }

        builder = new FingerprintVerifyManager.Builder(this);
        // 初始化指纹验证管理类
        builder.callback(fingerprintCallback)
                .fingerprintColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .build();
        enableFinger = builder.getEnableFinger();
    }

    @Override
    protected void initData() {
        handler = new Handler();
        // Routing runs 2000 ms later, on the same handler that onDestroy cancels.
        handler.postDelayed(runnable, 2000);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除Handler 任务
        if (handler != null && runnable != null) {
            // Removing the callback first stops a pending route from opening another screen after
            // destruction.
            handler.removeCallbacks(runnable);
        }
        runnable = null;
    }
    /**
     * 指纹结果回调接口
     */
    private FingerprintCallback fingerprintCallback = new FingerprintCallback() {
        @Override
        public void onSucceeded() {
          ToastUtils.showShort("验证成功");
            // Success opens MyMeetActivity directly, without checking isLogin or flag.
            startActivity(new Intent(SplashActivity.this, MyMeetActivity.class));
            finish();
        }

        @Override
        public void onFailed() {
            // Failure and the password choice only show a toast, so the splash screen stays open.
            ToastUtils.showShort("验证失败");
        }

        @Override
        public void onUsepwd() {
            ToastUtils.showShort("密码验证");
        }

        @Override
        public void onCancel() {
            // Cancelling the fingerprint check falls back to the login screen.
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }

        @Override
        public void onNoneEnrolled() {
        }

        @Override
        public void onHwUnavailable() {
        }
    };
}
