/*
 * Checks where the app goes at start. The splash screen waits 2 s and then opens login, the
 * gesture lock or the meetings, depending on stored preferences. route() launches and returns the
 * class name of the next activity the app asked to start, so each branch can be checked after
 * changing one preference.
 */
package com.priveren.meeting.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.login.view.LoginActivity;
import com.priveren.meeting.login.view.SplashActivity;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.set.view.GestureLockActivity;
import com.priveren.meeting.utils.ActivityUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Job 1: where the splash goes after its 2 s (the fingerprint route is tested elsewhere). */
public class StartRoutingTest extends AppTestCase {

    private String route() {
        launch();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashWaitsTwoSecondsThenOpensTheLoginScreen() {
        // A launcher intent, built as the system would build it, to start the splash screen.
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, i).setup();
        // 1900 ms is just short of the delay, so nothing has started yet; 200 ms more passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gestureLockComesFirstThenTheSavedLoginWithFlagY() {
        loggedIn();
        // With a stored login, gesture_lock_isset_type "init_2" routes start to the gesture lock
        // in "login" mode.
        ActivityUtil.setPreference(app, "gesture_lock_isset_type", "init_2");
        launch();
        GestureLockActivity lock = follow(GestureLockActivity.class);
        assertEquals("login", lock.getIntent().getStringExtra("type"));

        // With the gesture setting cleared, the stored login goes straight to the meetings.
        ActivityUtil.setPreference(app, "gesture_lock_isset_type", null);
        assertEquals(MyMeetActivity.class.getName(), route());

        // flag "N" sends start to login despite the stored login. flag "Y" with isLogin false does
        // the same.
        SPUtils.getInstance().put("flag", "N");
        assertEquals(LoginActivity.class.getName(), route());
        SPUtils.getInstance().put("flag", "Y");
        SPUtils.getInstance().put("isLogin", false);
        assertEquals(LoginActivity.class.getName(), route());
    }
}
