/*
 * Centered notice popup asking the voter to give written reasons for their vote, with the vote
 * word highlighted; the confirm button only dismisses it.
 */
package com.priveren.meeting.mymeet.weiget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.priveren.meeting.R;
import com.lxj.xpopup.core.CenterPopupView;

public class VoteOpposePop extends CenterPopupView {

    private TextView tvState, tvMsg;
    private int mType = 0;

    public VoteOpposePop(Context context, int type) {
        super(context);
        mType = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // SpanUtils builds a styled string piece by piece: setForegroundColor colours the piece
        // appended just before it, and create() puts the result on the TextView passed to with().
        SpanUtils
            spanUtils = SpanUtils.with((TextView) findViewById(R.id.tv_msg));
        spanUtils.append("您投了");
        // Type 1 shows one vote word and any other type shows the other, followed by the same
        // trailing text.
        if (mType == 1) {
            spanUtils.append("反对").setForegroundColor(Color.parseColor("#FD9A33"));
            spanUtils.append("票\n请书面说明理由");
        } else {
            spanUtils.append("弃权").setForegroundColor(Color.parseColor("#FD9A33"));
            spanUtils.append("票\n请书面说明理由");
        }
        spanUtils.create();
        findViewById(R.id.tv_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vote_opppse_pop;
    }
}
