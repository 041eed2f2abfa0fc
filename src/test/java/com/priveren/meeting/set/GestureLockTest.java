/*
 * Exercises the gesture lock end to end. It covers setting a pattern after the first login, the
 * five-try countdown that leaves only account login, and the settings switch that sets or clears
 * the pattern so that returning from the background asks for it. Touches are replayed on
 * GestureLockView by draw, which maps pad indexes 0..8 to cell centres. The last test drives the
 * activities by hand through ActivityController so their lifecycle reaches utilcode's app-status
 * tracking, after resetAppStatus has cleared its static state. setLock writes a stored pattern
 * straight into the gesture_lock preferences.
 */
package com.priveren.meeting.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.login.view.LoginActivity;
import com.priveren.meeting.login.view.SplashActivity;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.set.view.GestureLockActivity;
import com.priveren.meeting.set.weight.GestureLockView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Job 21: the gesture lock, set at first login, asked for at start and on return, switched in settings. */
public class GestureLockTest extends AppTestCase {

    /** A device with storage, all-files access (asked for by downloads on API 30+) and the install-time INTERNET grant (asked for by every request). */
    @Test
    public void firstLoginSetsTheLockAndTheNextStartAsksForIt() {
        // The test expects the splash to go on to LoginActivity once isAgree is stored.
        SPUtils.getInstance().put("isAgree", true);
        launch();
        logIn(follow(LoginActivity.class), "zhangsan", "123456");
        GestureLockActivity lock = follow(GestureLockActivity.class);
        assertEquals("跳过", text(lock, R.id.gesture_lock_ignore));
        // Three points are too few. Four points ask for a second drawing, a different second
        // drawing is rejected, and two equal drawings finish the lock screen.
        draw(lock, 0, 1, 2);
        assertEquals("连接的点太少，请重新绘制", tip(lock));
        draw(lock, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", tip(lock));
        draw(lock, 0, 1, 2, 4);
        assertEquals("与上次绘制不一致，请重新绘制", tip(lock));
        draw(lock, 0, 3, 6, 7);
        draw(lock, 0, 3, 6, 7);
        assertTrue(lock.isFinishing());
        follow(MyMeetActivity.class);

        // The next start asks for the pattern, and the matching drawing leads to MyMeetActivity.
        launch();
        lock = follow(GestureLockActivity.class);
        assertEquals("请绘制手势密码", tip(lock));
        draw(lock, 0, 3, 6, 7);
        follow(MyMeetActivity.class);
    }

    @Test
    public void wrongDrawingsCountDownThenOnlyTheAccountRemains() {
        loggedIn();
        setLock("0367");
        launch();
        GestureLockActivity lock = follow(GestureLockActivity.class);
        // Five wrong drawings count the remaining tries down from 4 to 0.
        for (int left = 4; left >= 0; left--) {
            draw(lock, 0, 1, 2, 5);
            assertEquals("手势密码错误，还可以输入" + left + "次", tip(lock));
        }
        // After the five misses, even 0, 3, 6, 7, which this test treats as the right drawing,
        // leaves the screen open.
        draw(lock, 0, 3, 6, 7);
        assertFalse(lock.isFinishing());
        assertEquals("忘记手势密码？用账号登录", text(lock, R.id.gesture_lock_ignore));
        click(lock.findViewById(R.id.gesture_lock_ignore));
        follow(LoginActivity.class);
    }

    @Test
    public void settingsTurnTheLockOnAndOffAndReturningAsksForIt() throws Exception {
        // Cleared first, because the background-and-return check below depends on counters that
        // earlier tests leave behind.
        resetAppStatus();
        loggedIn();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // Lets 2.1 s of looper time pass so the splash moves on. The splash is then torn down by
        // hand, since Robolectric does not destroy finished activities by itself.
        idleFor(2100);
        splash.pause().stop().destroy();
        ActivityController<MyMeetActivity> meet = followed(MyMeetActivity.class);
        click(meet.get().findViewById(R.id.rl_set));
        SwitchCompat sw = meet.get().findViewById(R.id.switch_gesture);
        assertFalse(sw.isChecked());

        // With the switch off, the row sets a new pattern with two equal drawings. With it on, the
        // row asks for the current pattern; a wrong one counts down as at start, and the right one
        // turns the lock off.
        GestureLockActivity lock = openLock(meet.get());
        draw(lock, 2, 4, 6, 8);
        draw(lock, 2, 4, 6, 8);
        closeLock();
        assertTrue(sw.isChecked());
        lock = openLock(meet.get());
        draw(lock, 2, 4, 6, 7);
        assertEquals("手势密码错误，还可以输入4次", tip(lock));
        draw(lock, 2, 4, 6, 8);
        closeLock();
        assertFalse(sw.isChecked());

        // Back from the background without a lock: nothing opens.
        meet.pause().stop();
        // restart().resume() brings the activity back as if it returned from the background.
        meet.restart().resume();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        lock = openLock(meet.get());
        draw(lock, 1, 4, 7, 8);
        draw(lock, 1, 4, 7, 8);
        closeLock();
        assertTrue(sw.isChecked());
        idleFor(2100);
        Thread.sleep(2100); // onForeground acts once per 2 s of wall-clock time
        meet.pause().stop();
        meet.restart().resume();
        idle();
        // With the lock on, returning finishes the main activity and starts the lock screen; the
        // right drawing leads back to MyMeetActivity.
        assertTrue(meet.get().isFinishing());
        lock = follow(GestureLockActivity.class);
        draw(lock, 1, 4, 7, 8);
        follow(MyMeetActivity.class);
    }

    /** utilcode's app-status counters and listeners are static: clear what earlier tests left. */
    private static void resetAppStatus() throws Exception {
        // Reaches utilcode's private singleton by reflection. The field names must match the
        // library's private fields, or getDeclaredField throws NoSuchFieldException.
        Field f = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl").getDeclaredField("INSTANCE");
        f.setAccessible(true);
        Object lifecycle = f.get(null);
        for (String name : new String[]{"mForegroundCount", "mConfigCount", "mIsBackground", "mStatusListeners"}) {
            Field g = lifecycle.getClass().getDeclaredField(name);
            g.setAccessible(true);
            // The listener list is cleared in place, mIsBackground is set to false and both
            // counters to 0.
            if (name.equals("mStatusListeners")) ((List<?>) g.get(lifecycle)).clear();
            else if (name.equals("mIsBackground")) g.set(lifecycle, false);
            else g.set(lifecycle, 0);
        }
    }

    /**
     * The controller of the lock screen opened last, kept so closeLock can drive it through pause,
     * stop and destroy.
     */
    private ActivityController<GestureLockActivity> lockCtl;

    /** Taps the settings' gesture row and opens the lock screen it asks for. */
    private GestureLockActivity openLock(Activity meet) {
        // Lets 2.1 s of looper time pass before the tap, as the row taps in SettingsTest also do.
        idleFor(2100);
        click(meet.findViewById(R.id.rl_gesture));
        lockCtl = followed(GestureLockActivity.class);
        return lockCtl.get();
    }

    /** The lock screen finished: the system would stop and destroy it. */
    private void closeLock() {
        assertTrue(lockCtl.get().isFinishing());
        // In Robolectric finish() only marks the activity finishing, so the controller has to run
        // the rest of its lifecycle.
        lockCtl.pause().stop().destroy();
    }

    /**
     * Writes a stored lock directly, with type init_2 and the given value, in the form the lock
     * screen in the second test then asks for.
     */
    private void setLock(String value) {
        app.getSharedPreferences("gesture_lock", 0).edit()
                .putString("gesture_lock_isset_type", "init_2").putString("gesture_lock_isset_value", value).commit();
    }

    /**
     * Takes the next started intent, checks its target class, then builds and sets up that
     * activity from it. If nothing was started, next is null and getComponent throws.
     */
    private <T extends Activity> ActivityController<T> followed(Class<T> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        TextView t = a.findViewById(id);
        // Returns null for a view that is not visible, so asserting a string against a hidden tip
        // or label fails.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    private static String tip(Activity a) {
        return text(a, R.id.gesture_lock_tip);
    }

    /** Draws through the given points (0..8, row-major) on the lock's pad, as a finger would. */
    private void draw(Activity a, int... points) {
        GestureLockView v = a.findViewById(R.id.gesture_lock_view);
        // cell is a third of the shorter side, so the 3x3 pad is a square centred in the view.
        float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
        assertTrue("pad not laid out", cell > 0);
        // All events share downTime t, and each one is 50 ms after the one before it.
        long t = SystemClock.uptimeMillis();
        // The loop runs points.length + 1 times: DOWN on the first point, MOVE through the rest,
        // then UP on the last point again, because the index is clamped. For 0, 1, 2, 5 that gives
        // DOWN at 0, MOVE at 1, 2 and 5, and UP at 5.
        for (int k = 0; k <= points.length; k++) {
            int i = points[Math.min(k, points.length - 1)];
            // Cell i lies at column i % 3 and row i / 3; point 5, for example, is column 2, row 1.
            float x = (v.getWidth() - 3 * cell) / 2 + cell * (i % 3 + 0.5f);
            float y = (v.getHeight() - 3 * cell) / 2 + cell * (i / 3 + 0.5f);
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + k * 50, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs the posted work so the tip text is up to date before the caller reads it.
        idle();
    }
}
