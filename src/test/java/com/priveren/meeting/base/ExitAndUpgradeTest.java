/*
 * Checks two app-wide behaviours: a forced-upgrade dialog raised when the server's minimum version
 * is above the installed one, and an exit_app broadcast that finishes every open screen. The
 * upgrade test builds its own copy of the stub data with minVersion raised, serves it from a
 * second StubServer, and points net_url at that server before launching. Its try/finally stops
 * that server and deletes the temporary directory even when an assertion fails.
 */
package com.priveren.meeting.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.login.view.LoginActivity;
import com.priveren.meeting.login.view.NomalWebActivity;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** Jobs 24 and 25: the forced upgrade and the exit_app broadcast. */
public class ExitAndUpgradeTest extends AppTestCase {

    @Test
    public void serverAskingForANewerVersionOffersItsAddress() throws Exception {
        // StubServer.start is given this directory in place of stubs/server, so it serves the
        // edited data.json.
        File dir = Files.createTempDirectory("upgrade").toFile();
        String data = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8);
        // The replace needs the exact text "minVersion": "1.0.0" with one space after the colon;
        // if the stub file is formatted differently nothing changes, no dialog appears and the
        // wait below times out.
        Files.write(new File(dir, "data.json").toPath(),
                data.replace("\"minVersion\": \"1.0.0\"", "\"minVersion\": \"9.0.0\"").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        HttpServer newer = StubServer.start(0, dir);
        try {
            loggedIn();
            // net_url is set after loggedIn() and before launch(), so the requests made after
            // launch go to the newer server.
            SPUtils.getInstance().put("net_url", "custm:http://127.0.0.1:" + newer.getAddress().getPort() + "/kmhy/services/");
            launch();
            follow(MyMeetActivity.class);
            waitFor("upgrade notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("版本更新", shadowOf(notice).getTitle().toString());
            // The dialog text must end with this address, and the positive button must open
            // exactly the same address.
            String url = "http://127.0.0.1/app/meeting-latest.apk";
            assertTrue(shadowOf(notice).getMessage().toString().endsWith(url));

            click(notice.getButton(DialogInterface.BUTTON_POSITIVE));
            // The button's ACTION_VIEW intent is recorded by the application's shadow rather than
            // opened.
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        } finally {
            newer.stop(0);
            deleteTree(dir);
        }
    }

    @Test
    public void exitAppBroadcastClosesEveryScreen() {
        launch();
        // A second screen is opened over the login screen so the broadcast is shown to close more
        // than one activity.
        Activity login = follow(LoginActivity.class);
        click(login.findViewById(R.id.tv_forget));
        Activity web = follow(NomalWebActivity.class);
        app.sendBroadcast(new Intent("exit_app"));
        // Idling the main looper delivers the broadcast before the finishing check.
        idle();
        assertTrue(login.isFinishing() && web.isFinishing());
    }
}
