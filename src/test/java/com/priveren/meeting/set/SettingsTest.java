/*
 * Checks the settings tab of the main activity. It covers the user's name and the version shown,
 * the two agreement rows opening the web page activity, and the download entry. It also covers
 * log-out, which clears stored files, the gesture lock and the fingerprint flag but keeps the
 * account name on the login form.
 */
package com.priveren.meeting.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.login.view.LoginActivity;
import com.priveren.meeting.login.view.NomalTittleWebActivity;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.set.view.DownFileFragment;
import com.priveren.meeting.utils.ConstantUtils;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.time.Duration;

/** Job 19: the settings tab. */
public class SettingsTest extends AppTestCase {

    /** A device with storage, all-files access (asked for by downloads on API 30+) and the install-time INTERNET grant (asked for by every request). */
    @Before
    public void device() {
        loggedIn();
    }

    @Test
    public void settingsShowTheUserAndOpenTheirPages() {
        launch();
        FragmentActivity meet = follow(MyMeetActivity.class);
        click(meet.findViewById(R.id.rl_set));
        assertEquals("张三", text(meet.getWindow().getDecorView(), R.id.tv_usename));
        assertEquals("1.0.0", text(meet.getWindow().getDecorView(), R.id.tv_version));
        // With no enrolled fingerprint, the fingerprint row is hidden.
        assertEquals(View.GONE, meet.findViewById(R.id.rl_finger).getVisibility());

        String[] titles = {"用户协议", "隐私协议"};
        int[] rows = {R.id.rl_service, R.id.rl_privacy};
        // Each row opens NomalTittleWebActivity with its own title; the test expects the same
        // loaded URL for both.
        for (int i = 0; i < 2; i++) {
            // Lets 2.1 s of looper time pass before each row tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            click(meet.findViewById(rows[i]));
            Activity web = follow(NomalTittleWebActivity.class);
            assertEquals(titles[i], text(web.getWindow().getDecorView(), R.id.tv_name));
            assertEquals("https://portal.example/public/agreement/service_agreement.html",
                    shadowOf((WebView) web.findViewById(R.id.nomal_web)).getLastLoadedUrl());
        }
        click(meet.findViewById(R.id.tv_download));
        assertTrue(topFragment(meet) instanceof DownFileFragment);
    }

    @Test
    public void logOutClearsFilesAndLocksAndKeepsTheUserCode() throws Exception {
        launch();
        Activity meet = follow(MyMeetActivity.class);
        // A set lock, the fingerprint flag and a stored file give log-out something to clear.
        app.getSharedPreferences("gesture_lock", 0).edit()
                .putString("gesture_lock_isset_type", "init_2").putString("gesture_lock_isset_value", "0367").commit();
        SPUtils.getInstance().put("enable_finger", true);
        File file = new File(ConstantUtils.DECRY_FILE_PATH + "a.pdf_$1");
        // createNewFile needs the folder to exist, and it returns false for a file that is already
        // there, so the assertion also rules out a leftover file.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());

        click(meet.findViewById(R.id.rl_set));
        click(meet.findViewById(R.id.tv_exit));
        assertTrue(meet.isFinishing());
        Activity login = follow(LoginActivity.class);
        assertEquals("zhangsan", text(login.getWindow().getDecorView(), R.id.et_name));
        // After log-out the FILE_PATH folder itself no longer exists, and enable_finger reads
        // false.
        assertFalse(new File(ConstantUtils.FILE_PATH).exists());
        assertFalse(SPUtils.getInstance().getBoolean("enable_finger"));
        // Neither the lock nor the meetings at the next start.
        launch();
        follow(LoginActivity.class);
    }
}
