/*
 * Drives the login screen against the stub server. One test covers a successful login with the
 * session stored, then gesture setup, then the meeting types. The other covers the field checks,
 * the server's refusal and a network failure. Requests go to whatever net_url holds, so changing
 * it to NOWHERE in the middle of a test turns the next login into a failure.
 */
package com.priveren.meeting.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.login.view.LoginActivity;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.set.view.GestureLockActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: logging in, then gesture setup, then the meetings. */
public class LoginTest extends AppTestCase {

    @Test
    public void loginStoresTheSessionThenGestureSetupThenMeetings() {
        launch();
        LoginActivity login = follow(LoginActivity.class);
        // The first-run agreement dialog must be accepted before the form can be used.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        logIn(login, "zhangsan", "123456");
        assertEquals("登录成功", lastToast());
        assertTrue(login.isFinishing());
        assertEquals("zhangsan", SPUtils.getInstance().getString("userCode"));

        GestureLockActivity gesture = follow(GestureLockActivity.class);
        // The gesture screen opens in "first" mode for first-time setup. Skipping it with
        // gesture_lock_ignore leads to the meetings.
        assertEquals("first", gesture.getIntent().getStringExtra("type"));
        click(gesture.findViewById(R.id.gesture_lock_ignore));
        MyMeetActivity meet = follow(MyMeetActivity.class);
        // the types come only with the stored session
        waitFor("meeting types", () -> texts(recycler(topFragment(meet).getView(), R.id.recycleview)).contains("党委会"));
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheRefusal() {
        SPUtils.getInstance().put("isAgree", true);
        launch();
        LoginActivity login = follow(LoginActivity.class);
        EditText name = login.findViewById(R.id.et_name), password = login.findViewById(R.id.et_password);
        // Whitespace-only input counts as empty: the name check fires on two spaces, and the
        // password check fires on one.
        type(name, "  ");
        type(password, "123456");
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入账户名", lastToast());
        type(name, "zhangsan");
        type(password, " ");
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入密码", lastToast());
        // With both fields filled, the unticked agreement is the last check before any request is
        // sent.
        type(password, "123456");
        click(login.findViewById(R.id.tv_login));
        assertEquals("请勾选同意协议", lastToast());

        // Ticking rl_agree lets the request go out. A wrong password brings the server's refusal
        // toast, and the screen stays open.
        click(login.findViewById(R.id.rl_agree));
        type(password, "wrong");
        click(login.findViewById(R.id.tv_login));
        waitFor("refusal", () -> "用户名或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());

        // With net_url at NOWHERE the request itself fails, which gives a different toast from the
        // refusal.
        SPUtils.getInstance().put("net_url", NOWHERE);
        click(login.findViewById(R.id.tv_login));
        waitFor("failure", () -> "登录失败".equals(lastToast()));
        assertFalse(login.isFinishing());
    }
}
