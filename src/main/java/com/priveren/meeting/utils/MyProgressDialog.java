/*
 * A dialog that shows progress on a bar and two labels. onCreate inflates the layout through
 * initView, which binds the three views. setProgress writes to those views, so it may only be
 * called after the dialog has been created, for example after show(); before that, the fields are
 * still null.
 */
package com.priveren.meeting.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priveren.meeting.R;

/**
* 类描述：自定义PROGRESSDIALOG
*/
@SuppressWarnings("unused")
public class MyProgressDialog extends Dialog {
    private ProgressBar progressBar;//进度条
    private TextView tvProgressPercent;//百分比
    private TextView tvProgress;//进度比值

    public MyProgressDialog(Context context) {
        super(context);
    }

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MyProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * @return view
     * 初始化View
     */
    @SuppressLint("InflateParams")
    public View initView() {
        //加载布局文件
        View view = getLayoutInflater().inflate(R.layout.progress_dialog, null);
        //实例化组件
        progressBar = view.findViewById(R.id.pb_progress);
        tvProgressPercent = view.findViewById(R.id.tv_progress_percent);
        tvProgress = view.findViewById(R.id.tv_progress);
        return view;
    }

    /**
     * 设置进度条
     */
    public void setProgress(Integer progress){
        //将百分比和进度比值都显示出来
        progressBar.setProgress(progress);
        // Progress is taken on a 0-100 scale: 42 sets the bar to 42 and shows "42%" and "42/100".
        tvProgressPercent.setText(progress + "%");
        tvProgress.setText(progress + "/" + 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //把view显示出来
        setContentView(initView());
    }
}
