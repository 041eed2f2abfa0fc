/*
 * Exercises the user-agreement flow around the login screen: the first-run ProtocolDialog and its
 * reject dialog, the agreement page with its two answer buttons, and the web pages reached from
 * the login and settings screens. Tests that are not about the first-run dialog store isAgree=true
 * first, so the dialog does not cover the screen. Pages are checked by the URL each WebView last
 * loaded, read through Robolectric's shadow.
 */
package com.priveren.meeting.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.login.view.LoginActivity;
import com.priveren.meeting.login.view.NomalTittleWebActivity;
import com.priveren.meeting.login.view.NomalWebActivity;
import com.priveren.meeting.login.view.UserAgreementActivity;
import com.priveren.meeting.login.weight.ProtocolDialog;
import com.priveren.meeting.login.weight.ProtocolRejctDialog;
import com.priveren.meeting.mymeet.view.MyMeetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 2, 4 and 5: the first-run agreement, the agreement page and the web pages. */
public class AgreementTest extends AppTestCase {

    /**
     * Both the dialog's link and the agreement page are expected to load this address.
     */
    private static final String AGREEMENT = "https://agreement.example/public/agreement/cs_agreement.html";

    /**
     * Finds the WebView with the given id in the activity and returns the last URL handed to it.
     */
    private static String loaded(Activity a, int webId) {
        return shadowOf((WebView) a.findViewById(webId)).getLastLoadedUrl();
    }

    @Test
    public void agreementDialogShowsUntilAgreedAndItsLinkOpensThePage() {
        launch();
        follow(LoginActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog && dialog.isShowing());

        TextView msg = dialog.findViewById(R.id.tv_msg);
        ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class)[0].onClick(msg);
        assertEquals(AGREEMENT, loaded(follow(NomalWebActivity.class), R.id.nomal_web));

        // Agreeing closes the dialog. The relaunch below must then show no new dialog, so the
        // latest dialog is still this one.
        click(dialog.findViewById(R.id.tv_agree));
        assertFalse(dialog.isShowing());
        launch();
        follow(LoginActivity.class);
        idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rejectingOffersGoingBackOrLeavingTheApp() {
        launch();
        LoginActivity login = follow(LoginActivity.class);
        Dialog first = ShadowDialog.getLatestDialog();
        // Rejecting hides the first dialog and shows a ProtocolRejctDialog.
        click(first.findViewById(R.id.tv_reject));
        Dialog reject = ShadowDialog.getLatestDialog();
        assertTrue(reject instanceof ProtocolRejctDialog && reject.isShowing() && !first.isShowing());

        // In the reject dialog, tv_agree goes back to the first dialog rather than leaving.
        click(reject.findViewById(R.id.tv_agree));
        assertTrue(first.isShowing() && !reject.isShowing());

        click(first.findViewById(R.id.tv_reject));
        // Choosing exit finishes the login screen and leaves isAgree false.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit));
        assertTrue(login.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("isAgree"));
    }

    @Test
    public void agreementPageAnswerSetsTheTick() {
        SPUtils.getInstance().put("isAgree", true);
        launch();
        LoginActivity login = follow(LoginActivity.class);
        View tick = login.findViewById(R.id.iv_agree);
        // The page is opened twice: leftbutton is expected to show the tick and reftbutton to hide
        // it.
        for (int answer : new int[]{R.id.leftbutton, R.id.reftbutton}) {
            click(login.findViewById(R.id.allow_privacy_tv));
            UserAgreementActivity page = follow(UserAgreementActivity.class);
            assertEquals(AGREEMENT, loaded(page, R.id.webview));
            View buttons = page.findViewById(R.id.button_layout);
            // The answer buttons stay hidden until the page reports 100 percent progress. The test
            // drives this through the WebChromeClient the page installed.
            assertEquals(View.GONE, buttons.getVisibility());
            WebView web = page.findViewById(R.id.webview);
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            assertEquals(View.VISIBLE, buttons.getVisibility());

            click(page.findViewById(answer));
            assertTrue(page.isFinishing());
            // The page's result code is delivered to the login activity by hand through
            // receiveResult; that result is what sets the tick.
            shadowOf(login).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
            assertEquals(answer == R.id.leftbutton ? View.VISIBLE : View.GONE, tick.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // BaseActivity drops a repeat within 2 s
        }
    }

    @Test
    public void forgotPasswordAndSettingsAgreementOpenWebPages() {
        SPUtils.getInstance().put("isAgree", true);
        launch();
        // With isAgree stored, tv_forget opens NomalWebActivity on the reset-password page.
        click(follow(LoginActivity.class).findViewById(R.id.tv_forget));
        assertEquals("https://password.example/self-service/common/resetPassword",
                loaded(follow(NomalWebActivity.class), R.id.nomal_web));

        // A logged-in MyMeetActivity is then started in the same test to reach the settings
        // screen.
        MyMeetActivity meet = startLoggedIn();
        click(meet.findViewById(R.id.rl_set));
        // rl_set swaps in the settings fragment, so rl_privacy is found in that fragment's view,
        // not in the activity.
        click(topFragment(meet).getView().findViewById(R.id.rl_privacy));
        NomalTittleWebActivity page = follow(NomalTittleWebActivity.class);
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("https://portal.example/public/agreement/service_agreement.html", loaded(page, R.id.nomal_web));
        // The back arrow finishes the titled web page.
        click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }
}
