/*
 * Shows a gesture-pattern lock screen whose behaviour depends on the "type" extra and the
 * "isReset" flag. onCreate reads the extras and wires a large and a small GestureLockView. It
 * registers a listener that maps each result code from the large view to a tip text, a colour and
 * an ignore-button state, mirroring the attempt in the small view. init then reads the
 * "gesture_lock_isset_type" preference, which SetMainFragment also uses, to pick the opening
 * message. On success the screen finishes after posting a GestureBean, opening MyMeetActivity or
 * clearing the stored gesture keys, depending on type.
 */
package com.priveren.meeting.set.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.R;
import com.priveren.meeting.login.view.LoginActivity;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.set.bean.GestureBean;
import com.priveren.meeting.set.weight.GestureLockView;
import com.priveren.meeting.utils.ActivityUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GestureLockActivity extends Activity {

    /**
     * Read from the "isReset" extra; when false, init moves any stored gesture state to "init_2"
     * before choosing the prompt.
     */
    private boolean isReset;
    private TextView gesture_lock_tip;
    private TextView gesture_lock_ignore;
    /**
     * Operation requested by the caller, such as "set" or "cancel" from SetMainFragment; it is
     * later compared with equals, so the extra is required.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes before the layout
        // is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcool_gesture_lock);

        Intent intent = getIntent();
        isReset = intent.getBooleanExtra("isReset", false);
        mType = intent.getStringExtra("type");

        gesture_lock_tip = findViewById(R.id.gesture_lock_tip);
        gesture_lock_ignore = findViewById(R.id.gesture_lock_ignore);
        ignoreSetVisibility();
        final GestureLockView gv_min = findViewById(R.id.gesture_lock_view_min);
        // gv_min is only fed results through smallView below, while gestureLockView gets the
        // finish listener, so input comes from the latter.
        gv_min.setIsSmall("1");
        final GestureLockView gestureLockView = findViewById(R.id.gesture_lock_view);
        gestureLockView.setIsSmall("2");
        gestureLockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void OnGestureFinish(int fi, String fs, List<Integer> fl, Path fp, int success, int fail) {
                // Codes are grouped by the screen they produce: a red warning, a neutral prompt,
                // finishing, or out of tries; codes not listed reach only the fi > 1000 check
                // below.
                switch (fi) {
                    case 0:
                        gesture_lock_tip.setTextColor(getResources().getColor(R.color.color_ff0000));
                        gesture_lock_tip.setText(R.string.kcool_gesture_lock_tip_less);
                        gv_min.smallView(fs, fl, fp, success, fail);
                        break;
                    case 1:
                    case 8:
                        gesture_lock_tip.setTextColor(getResources().getColor(R.color.color_777));
                        gesture_lock_tip.setText(R.string.kcool_gesture_lock_tip_3);
                        gesture_lock_ignore.setText(R.string.kcool_gesture_lock_ignore);
                        gv_min.smallView(fs, fl, fp, success, fail);
                        ignoreSetVisibility();
                        break;
                    case 2:
                    case 4:
                    case 9:
                        gv_min.smallView(fs, fl, fp, success, fail);
                        // All four types share the finish() below; only "set" and "cancel" report
                        // to SetMainFragment through a GestureBean, whose state sets its gesture
                        // switch.
                        if (mType.equals("set")) {
                            EventBus.getDefault().post(new GestureBean(true));
                        } else if (mType.equals("login")) {
                            startActivity(new Intent(GestureLockActivity.this, MyMeetActivity.class));
                        } else if (mType.equals("cancel")) {
                            EventBus.getDefault().post(new GestureBean(false));
                            // Clearing both keys makes SetMainFragment and init read the "null"
                            // default next time, i.e. no gesture set.
                            ActivityUtil.setPreference(GestureLockActivity.this, "gesture_lock_isset_type", null);
                            ActivityUtil.setPreference(GestureLockActivity.this, "gesture_lock_isset_value", null);
                        } else if (mType.equals("first")) {
                            startActivity(new Intent(GestureLockActivity.this, MyMeetActivity.class));
                        }
                        finish();
                        break;
                    case 3:
                    case 10:
                        gesture_lock_tip.setTextColor(getResources().getColor(R.color.color_ff0000));
                        gesture_lock_tip.setText(R.string.kcool_gesture_lock_tip_error_1);
                        gesture_lock_ignore.setText(R.string.kcool_gesture_lock_ignore);
                        ignoreSetVisibility();
                        gv_min.smallView(fs, fl, fp, success, fail);
                        break;
                    case 5:
                    case 7:
                        gesture_lock_tip.setTextColor(getResources().getColor(R.color.color_ff0000));
                        // Too many failures: no tries left.
                        gesture_lock_tip.setText(getString(R.string.kcool_gesture_lock_tip_error_2, 0));
                        gesture_lock_ignore.setText(R.string.kcool_gesture_lock_ignore_2);
                        // Unlike the other branches, this one shows the ignore button regardless
                        // of the "flag" setting, so the user can always leave once out of tries.
                        gesture_lock_ignore.setVisibility(View.VISIBLE);
                        gv_min.smallView(fs, fl, fp, success, fail);
                        break;
                    case 6:
                        gesture_lock_tip.setTextColor(getResources().getColor(R.color.color_777));
                        gesture_lock_tip.setText(R.string.kcool_gesture_lock_tip_new);
                        gesture_lock_ignore.setText(R.string.kcool_gesture_lock_ignore);
                        ignoreSetVisibility();
                        gv_min.smallView(fs, fl, fp, success, fail);
                        break;
                }
                // Codes above 1000 carry a failure count. For example, fi = 1002 means two
                // failures, so the tip is formatted with 5 - 2 = 3 remaining tries. This runs
                // after the switch, which has no case for such codes.
                if (fi > 1000) {
                    gesture_lock_tip.setTextColor(getResources().getColor(R.color.color_ff0000));
                    gesture_lock_tip.setText(getString(R.string.kcool_gesture_lock_tip_error_2, 5 - (fi - 1000)));
                    gesture_lock_ignore.setText(R.string.kcool_gesture_lock_ignore_2);
                    gv_min.smallView(fs, fl, fp, success, fail);
                    gesture_lock_ignore.setVisibility(View.VISIBLE);
                }
            }
        });
        init();
    }

    private void init() {
        // On a normal open, any stored type other than absent is overwritten with "init_2". As a
        // result, the "reset", "init_1" and "init_2_n" branches below are reached only when
        // isReset is true.
        if (!isReset) {
            if (!ActivityUtil.getPreference(this, "gesture_lock_isset_type", "null").equalsIgnoreCase("null")) {
                ActivityUtil.setPreference(this, "gesture_lock_isset_type", "init_2");
            }
            // The pending new pattern is cleared on every non-reset open.
            ActivityUtil.setPreference(this, "gesture_lock_isset_value_new", null);
        }
        // A missing preference reads as the string "null", so each branch compares against that
        // default case-insensitively.
        if (ActivityUtil.getPreference(this, "gesture_lock_isset_type", "null").equalsIgnoreCase("null")) {
            gesture_lock_tip.setTextColor(getResources().getColor(R.color.color_777));
            gesture_lock_tip.setText(R.string.kcool_gesture_lock_tip);
            gesture_lock_ignore.setText(R.string.kcool_gesture_lock_ignore);
            ignoreSetVisibility();
        } else if (ActivityUtil.getPreference(this, "gesture_lock_isset_type", "null").equalsIgnoreCase("reset")) {
            gesture_lock_tip.setTextColor(getResources().getColor(R.color.color_777));
            gesture_lock_tip.setText(R.string.kcool_gesture_lock_tip_2);
            gesture_lock_ignore.setText(R.string.kcool_gesture_lock_ignore_2);
            gesture_lock_ignore.setVisibility(View.VISIBLE);
        } else if (ActivityUtil.getPreference(this, "gesture_lock_isset_type", "null").equalsIgnoreCase("init_1")) {
            // "init_1" is treated like having no gesture: both stored keys are cleared and the
            // first-time prompt is shown.
            ActivityUtil.setPreference(this, "gesture_lock_isset_type", null);
            ActivityUtil.setPreference(this, "gesture_lock_isset_value", null);
            gesture_lock_tip.setTextColor(getResources().getColor(R.color.color_777));
            gesture_lock_tip.setText(R.string.kcool_gesture_lock_tip);
            gesture_lock_ignore.setText(R.string.kcool_gesture_lock_ignore);
            ignoreSetVisibility();
        } else if (ActivityUtil.getPreference(this, "gesture_lock_isset_type", "null").equalsIgnoreCase("init_2")) {
            gesture_lock_tip.setTextColor(getResources().getColor(R.color.color_777));
            gesture_lock_tip.setText(R.string.kcool_gesture_lock_tip);
            gesture_lock_ignore.setText(R.string.kcool_gesture_lock_ignore_2);
            gesture_lock_ignore.setVisibility(View.VISIBLE);
        } else {
            // Matches "init_2_1" to "init_2_4" and shows 5 - n tries left; for example, "init_2_3"
            // gives 2. Any other value leaves the texts from the layout.
            for (int ii = 1; ii < 5; ii++) {
                if (ActivityUtil.getPreference(this, "gesture_lock_isset_type", "null").equalsIgnoreCase("init_2_" + ii)) {
                    gesture_lock_tip.setTextColor(getResources().getColor(R.color.color_ff0000));
                    gesture_lock_tip.setText(getString(R.string.kcool_gesture_lock_tip_error_2, 5 - ii));
                    gesture_lock_ignore.setText(R.string.kcool_gesture_lock_ignore_2);
                    gesture_lock_ignore.setVisibility(View.VISIBLE);
                }
            }
        }
        gesture_lock_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "first" goes on to MyMeetActivity and "login" back to LoginActivity; every type,
                // including "set" and "cancel", then just closes this screen.
                if (mType.equals("first")) {
                    startActivity(new Intent(GestureLockActivity.this, MyMeetActivity.class));
                } else if (mType.equals("login")) {
                    startActivity(new Intent(GestureLockActivity.this, LoginActivity.class));
                }
                finish();
            }
        });
    }

    /**
     * The ignore button is shown only when the stored "flag" string is exactly "Y"; an empty or
     * missing flag hides it with GONE.
     */
    public void ignoreSetVisibility() {
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("flag")) && SPUtils.getInstance().getString("flag").equals("Y")) {
            gesture_lock_ignore.setVisibility(View.VISIBLE);
        } else {
            gesture_lock_ignore.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
