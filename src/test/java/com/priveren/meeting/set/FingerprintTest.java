/*
 * Checks the fingerprint prompt shown at start when enable_finger is stored, and the settings row
 * that turns the feature on and off. Robolectric's ShadowFingerprintManager fakes the sensor, its
 * enrolled fingers and each authentication result. Every test starts with the hardware present and
 * a logged-in user; whether a finger is enrolled decides whether the feature is offered at all.
 */
package com.priveren.meeting.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.login.view.LoginActivity;
import com.priveren.meeting.login.view.SplashActivity;
import com.priveren.meeting.mymeet.view.MyMeetActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Job 22: the fingerprint check at start and its switch in settings. */
public class FingerprintTest extends AppTestCase {

    /**
     * The shadow of the app's FingerprintManager; tests set enrolled fingers through it and fire
     * success or failure.
     */
    private ShadowFingerprintManager sensor;

    /** A device with storage, all-files access (asked for by downloads on API 30+) and the install-time INTERNET grant (asked for by every request). */
    @Before
    public void device() {
        // Shadow.extract returns the shadow behind the real system service, so settings made here
        // are what the app sees.
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        loggedIn();
    }

    @Test
    public void splashAsksForTheFinger() {
        // One enrolled finger together with enable_finger makes the splash show the prompt dialog.
        sensor.setDefaultFingerprints(1);
        SPUtils.getInstance().put("enable_finger", true);
        SplashActivity splash = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // A failed match only shows a toast, and the dialog stays up for another try.
        sensor.authenticationFails();
        assertEquals("验证失败", lastToast());
        assertTrue(dialog.isShowing());
        // A match closes the dialog and finishes the splash, leading on to MyMeetActivity.
        sensor.authenticationSucceeds();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        follow(MyMeetActivity.class);

        // On a second launch the dialog's negative button leads to LoginActivity instead.
        launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        follow(LoginActivity.class);
    }

    @Test
    public void settingsTurnTheFingerOnAndOff() {
        sensor.setDefaultFingerprints(1);
        launch();
        Activity meet = follow(MyMeetActivity.class);
        click(meet.findViewById(R.id.rl_set));
        View row = meet.findViewById(R.id.rl_finger);
        SwitchCompat sw = meet.findViewById(R.id.switch_finger);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertFalse(sw.isChecked());

        // The row asks for the finger before changing anything. Cancelling leaves the switch off.
        click(row);
        sensor.authenticationFails();
        assertEquals("验证失败", lastToast());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("取消指纹识别", lastToast());
        assertFalse(sw.isChecked());
        // Each successful match flips both the switch and the stored enable_finger: first on, then
        // off.
        for (boolean on : new boolean[]{true, false}) {
            click(row);
            sensor.authenticationSucceeds();
            idle();
            assertEquals("验证成功", lastToast());
            assertEquals(on, sw.isChecked());
            assertEquals(on, SPUtils.getInstance().getBoolean("enable_finger"));
        }
    }

    @Test
    public void aSensorWithoutAnEnrolledFingerIsNotOffered() {
        // With hardware present but no finger enrolled, the stored flag brings no dialog and the
        // settings row stays hidden.
        SPUtils.getInstance().put("enable_finger", true);
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Activity meet = follow(MyMeetActivity.class);
        click(meet.findViewById(R.id.rl_set));
        assertEquals(View.GONE, meet.findViewById(R.id.rl_finger).getVisibility());
    }
}
