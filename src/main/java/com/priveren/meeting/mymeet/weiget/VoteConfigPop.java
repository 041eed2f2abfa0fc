/*
 * Centered confirmation popup that shows the chosen vote action before it is sent. onCreate wires
 * cancel to dismiss and confirm to the listener, then fills the labels from the state given to the
 * constructor.
 */
package com.priveren.meeting.mymeet.weiget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priveren.meeting.R;
import com.lxj.xpopup.core.CenterPopupView;

public class VoteConfigPop extends CenterPopupView {

    private TextView tvState, tvMsg, tvTittle;

    private int mState;
    private OnChooseListen mListen;


    /**
     * listen must be non-null, because the confirm click calls it without a check.
     */
    public VoteConfigPop(Context context,int state, OnChooseListen listen) {
        super(context);
        mListen = listen;
        mState = state;

    }



    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm only notifies the listener; it does not dismiss the popup itself.
        findViewById(R.id.tv_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListen.onConfig();
            }
        });
         TextView tvMsgConfig = findViewById(R.id.tv_msg_config);
        tvState = findViewById(R.id.tv_state);
        tvMsg = findViewById(R.id.tv_msg);
        tvTittle = findViewById(R.id.tv_tittle);
        //动作 0同意，1反对，2弃权，3回避
        String stateStr = "";
        String msg = "";
        // A state outside 0 to 3 leaves the label empty. Only state 3 sets a message. An empty
        // message hides the message view and switches the question and title to their vote
        // wording.
        switch (mState) {
            case 0:
                stateStr = "同意";
                break;
            case 1:
                stateStr = "反对";
                break;
            case 2:
                stateStr = "弃权";
                break;
            case 3:
                stateStr = "回避";
                msg = "\"回避\"仅使用于董事会议事规则第31条所列示的重大利害关系情形。";
                break;
        }
        tvState.setText(stateStr);
        tvMsg.setText(msg);
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(GONE);
            tvMsgConfig.setText("确认投票吗?");
            tvTittle.setText("您当前投票意向是");
        } else {
            tvMsgConfig.setText("确认吗?");
            tvTittle.setText("您选择");
        }

    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain every id looked up in onCreate, because each lookup is used
        // without a null check.
        return R.layout.vote_config_pop;
    }


    public interface OnChooseListen {
        void onConfig();
    }

}
