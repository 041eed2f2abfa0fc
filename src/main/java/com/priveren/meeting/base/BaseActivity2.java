/*
 * Base activity whose onCreate is final, so the layout from getContentViewId is always set before
 * any subclass setup runs. Subclasses put their creation code in onCreate2 instead of overriding
 * onCreate.
 */
package com.priveren.meeting.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity2 extends AppCompatActivity {
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // 分发一个新的生命周期事件
        onCreate2(savedInstanceState);
    }

    /**
     * 获取当前界面的 xml id <br/>
     * 例如：return R.layout.main_activity;
     */
    @LayoutRes
    protected abstract int getContentViewId();

    /**
     * onCreate 生命周期的重新分发，在 setContentView 之后调用
     */
    protected abstract void onCreate2(@Nullable Bundle savedInstanceState);
}
