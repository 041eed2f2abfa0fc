/*
 * Base class for the app's activities. onCreate hides the title bar, sets the layout the subclass
 * names, binds ButterKnife views and registers an exit broadcast receiver, then calls initView,
 * initData and initDataBundle in that order. Activities whose class name does not contain
 * LoginActivity also listen for the app returning to the foreground, and may then open
 * GestureLockActivity if the gesture lock preference asks for it. Launches through
 * startActivityForResult are filtered so the same target can't start twice within two seconds.
 * onDestroy undoes the binding, the receiver and the listener registration.
 */
package com.priveren.meeting.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dalralia.util.ConstantUtils;
import com.priveren.meeting.set.view.GestureLockActivity;
import com.priveren.meeting.utils.ActivityUtil;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 功能描述: activity的基类
 */
public abstract class BaseActivity extends SupportActivity implements Utils.OnAppStatusChangedListener {
    private Unbinder unbinder;
    MyReceiver myReceiver;
    private long jumpTime = 0;

    /**
     * 设置布局的id
     */
    protected abstract int setLayoutId();

    /**
     * 初始化布局
     */
    protected void initView(Bundle savedInstanceState) {
    }

    ;

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    ;


    /**
     * 接收Bundle 数据
     *
     * @param savedInstanceState
     */
    protected void initDataBundle(Bundle savedInstanceState) {
    }

    ;

    //下面这两个变量是为了屏蔽快速点击事件
    private long mClickTime;
    /**
     * Class name or action of the last launch attempt, which checkDoubleClick compares with the
     * next one.
     */
    private String mActivityJumpTag;
    private String simpleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏蔽titlebar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        simpleName = getClass().getSimpleName();
        //判断当前界面非登录界面就去注册监听前后APP切换事件
        if (!simpleName.contains("LoginActivity")) {
            AppUtils.registerAppStatusChangedListener(this);
        }
        //设置布局内容
        setContentView(setLayoutId());
        //初始化崩溃信息管理者
        CrashUtils.init();
        //绑定控件
        unbinder = ButterKnife.bind(this);
        //注册关闭广播
        registerBroadcast();
        initView(savedInstanceState);
        initData();
        initDataBundle(savedInstanceState);
    }

    private void registerBroadcast() {
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConstantUtils.EXIT_APP);
        // An "exit_app" broadcast of this app finishes every live activity based on this class;
        // other apps can't send it. The receiver is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the not-exported flag isn't available, so the receiver is registered
            // with a permission named after the package, which senders must hold.
            registerReceiver(myReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * 根据tag屏蔽快速点击事件
     *
     * @param intent
     * @param requestCode
     * @param options
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // 两次点击的 Activity 不一致才需要启动
        if (checkDoubleClick(intent)) {
            // Activity routes its startActivity calls through this method, so plain starts are
            // filtered too; a dropped start is ignored with no error or result.
            super.startActivityForResult(intent, requestCode, options);
        }

    }

    /**
     * 检查当前的点击事件是否有效
     *
     * @param intent
     */
    private boolean checkDoubleClick(Intent intent) {
        // 两次启动的 Activity 不一致
        String activityClassName;
        // The target is taken from the explicit component class name, or else from the intent
        // action.
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            activityClassName = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activityClassName = intent.getAction();
        } else {
            // An intent with neither a component nor an action always starts, and leaves the
            // stored tag and time unchanged.
            return true;
        }
        boolean result = true;
        if (activityClassName.equals(mActivityJumpTag)) {
            long spaceTime = 2000;
            if (SystemClock.uptimeMillis() - mClickTime < spaceTime) {
                result = false;
            }
        }
        // Tag and time are updated even when a start is rejected, so each attempt is measured from
        // the one before: starts of one class at 0, 1500 and 3000 ms give allowed, dropped,
        // dropped.
        mActivityJumpTag = activityClassName;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        unregisterReceiver(myReceiver);
        //当前界面非登录界面就需要注销监听前后APP切换事件
        if (!simpleName.contains("LoginActivity")) {
            AppUtils.unregisterAppStatusChangedListener(this);
        }

    }

    /**
     * 前后台切换监听
     *
     * @param activity
     */
    @Override
    public void onBackground(Activity activity) {

    }

    @Override
    public void onForeground(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp is kept in shared preferences, so all registered activities share it; when
        // several live activities get the same foreground event, only the first within 2000 ms
        // acts.
        long jmptime = SPUtils.getInstance().getLong("jumptime", 0);
        if (currentTimeMillis - jmptime > 2000) {
            SPUtils.getInstance().put("jumptime", System.currentTimeMillis());
            //手势密码
            String mGestureLockIsSettingType = ActivityUtil.getPreference(activity, "gesture_lock_isset_type", "null");
            // Only the value init_2 opens the lock screen; an unset preference reads as the string
            // null and does nothing.
            if (mGestureLockIsSettingType.equalsIgnoreCase("init_2")) {
                Intent gestureLockActivity = new Intent(activity, GestureLockActivity.class);
                gestureLockActivity.putExtra("type", "login");
                // The from extra names the activity passed in by the listener, which may not be
                // this instance.
                gestureLockActivity.putExtra("from", activity.getLocalClassName());
                startActivity(gestureLockActivity);
                // This instance finishes after it starts the lock screen.
                finish();
            }

        }
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConstantUtils.EXIT_APP)) {

                // Finishes the activity that owns this receiver instance.
                finish();

            }
        }

    }

}
