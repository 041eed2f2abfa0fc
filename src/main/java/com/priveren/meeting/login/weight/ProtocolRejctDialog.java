/*
 * Dialog saying the app cannot continue unless the agreement and privacy policy are accepted,
 * offering exit or return. The message in tv_msg has the same two orange clickable titles, wired
 * to jumpService and jumpPrivacy. tv_exit finishes every activity through ActivityUtils; tv_agree
 * dismisses the dialog and calls rejectClick. Nothing here calls configClick.
 */
package com.priveren.meeting.login.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.priveren.meeting.R;

public class ProtocolRejctDialog extends Dialog {

    /**
     * A separate interface from ProtocolDialog.JumpListen with the same methods, so one listener
     * object must implement both to serve both dialogs.
     */
    private JumpListen myListen;

    public ProtocolRejctDialog(Context context, JumpListen myListen) {
        super(context, R.style.CustomDialog);
        this.myListen = myListen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reject);

        // There is no setCanceledOnTouchOutside(false) call here, so touches outside the dialog
        // behave as the CustomDialog style sets.
        initView();
    }

    private void initView() {

        SpanUtils span = SpanUtils.with((TextView) findViewById(R.id.tv_msg));
        span.append("若您不同意")
                .setForegroundColor(Color.parseColor("#333333"));
        // Orange and without an underline, like the titles in ProtocolDialog, because
        // updateDrawState sets only the colour.
        span.append("《用户服务协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        myListen.jumpService();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#F89C36"));
                    }
                });
        span.append("和")
                .setForegroundColor(Color.parseColor("#333333"));

        span.append("《隐私政策》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        myListen.jumpPrivacy();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#F89C36"));
                    }
                });
        span.append(",很遗憾我们将无法继续为您服务。")
                .setForegroundColor(Color.parseColor("#333333"));


        span.create();



        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出
                ActivityUtils.finishAllActivities();
            }
        });


        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then hands control to rejectClick.
                dismiss();
                myListen.rejectClick();
            }
        });
    }

    public interface JumpListen{
        /**
         * 隐私
         */
        void jumpPrivacy();

        /**
         * 协议
         */
        void jumpService();

        /**
         * 同意
         */
        void configClick();

        /**
         * 拒绝
         */
        void rejectClick();
    }
}
