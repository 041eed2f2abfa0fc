/*
 * Modal dialog that asks the user to accept the service agreement and the privacy policy. initView
 * builds the message in tv_msg with two orange clickable titles, which call jumpService and
 * jumpPrivacy on the listener, and wires the agree and reject buttons. Each button first dismisses
 * the dialog and then calls configClick or rejectClick, so the listener decides what happens next.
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

import com.blankj.utilcode.util.SpanUtils;
import com.priveren.meeting.R;

public class ProtocolDialog extends Dialog {

    /**
     * Receives every action; every click handler calls it without a null check, so it must not be
     * null.
     */
    private JumpListen myListen;

    public ProtocolDialog(Context context, JumpListen myListen) {
        super(context, R.style.CustomDialog);
        this.myListen = myListen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol);

        // Tapping outside does not close the dialog, but the back key still can, because the
        // dialog stays cancelable.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {

        // The segments are added in order and appear in tv_msg only after create() at the end.
        SpanUtils span = SpanUtils.with((TextView) findViewById(R.id.tv_msg));
        span.append("感谢您信任并使用会议管理系统APP，您的一切个人信息仅用于为您提供服务，会议管理系统APP将会全力保护您的信息安全。")
                .setForegroundColor(Color.parseColor("#333333"));
        span.append("\n请您仔细阅读完整版")
                .setForegroundColor(Color.parseColor("#333333"));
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
        // appendLine ends the message with a line break after this title.
        span.appendLine("《隐私政策》")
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

        span.create();

        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                myListen.configClick();
            }
        });


        findViewById(R.id.tv_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
