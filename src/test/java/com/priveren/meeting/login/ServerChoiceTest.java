/*
 * Tests the hidden server chooser on the login screen. Repeated taps on rl_toggle open a dialog
 * listing environments, and picking a row sets the address that later requests use. openChoice
 * wraps the taps, and custom wraps the custom-address input dialog. The chosen address is proven
 * by logging in: a closed port gives a login failure, and the stub server gives success.
 */
package com.priveren.meeting.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.login.view.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: eleven quick taps open the server choice; a custom address is used by the next request. */
public class ServerChoiceTest extends AppTestCase {

    private Dialog openChoice(LoginActivity login) {
        // Eleven taps open the dialog; the test below shows that ten leave it closed.
        for (int i = 0; i < 11; i++) click(login.findViewById(R.id.rl_toggle));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * tv_net names the environment currently in use.
     */
    private static String shown(Dialog pop) {
        return ((TextView) pop.findViewById(R.id.tv_net)).getText().toString();
    }

    /** Picks the custom row and types an address into its dialog; returns what was prefilled. */
    private String custom(Dialog pop, String address) {
        // Row 3 is the custom entry. Clicking it opens an AlertDialog whose custom view is the
        // address EditText.
        row(recycler(pop.getWindow().getDecorView(), R.id.recycleview), 3).performClick();
        // Idling lets the click handler run and the input dialog show before it is looked up.
        idle();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) shadowOf(input).getView();
        // The field is prefilled with the stored custom address, and the caller checks that text.
        String before = field.getText().toString();
        field.setText(address);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirm handler store the address before the next request.
        idle();
        return before;
    }

    @Test
    public void customAddressChosenInThePopupIsUsedByTheLogin() {
        // The stub server's real address, entered as the second custom address below.
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/kmhy/services/";
        // Starting from NOWHERE, the chooser is expected to report the custom environment.
        SPUtils.getInstance().put("net_url", NOWHERE);
        SPUtils.getInstance().put("isAgree", true);
        launch();
        LoginActivity login = follow(LoginActivity.class);
        for (int i = 0; i < 10; i++) click(login.findViewById(R.id.rl_toggle));
        assertNull(ShadowDialog.getLatestDialog());
        click(login.findViewById(R.id.rl_toggle));
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("现在是自定义环境", shown(pop));
        // Row 1 switches to the test environment and closes the dialog.
        row(recycler(pop.getWindow().getDecorView(), R.id.recycleview), 1).performClick();
        idle();
        assertFalse(pop.isShowing());
        pop = openChoice(login);
        assertEquals("现在是测试环境", shown(pop));

        // an address without a scheme gets https:// (here a closed port)
        assertEquals("", custom(pop, "127.0.0.1:1/kmhy/services/"));
        type(login.findViewById(R.id.et_name), "zhangsan");
        type(login.findViewById(R.id.et_password), "123456");
        click(login.findViewById(R.id.rl_agree));
        click(login.findViewById(R.id.tv_login));
        waitFor("failure", () -> "登录失败".equals(lastToast()));
        assertTrue(ShadowToast.showedCustomToast("URL不合法，自动补全url前缀：https://127.0.0.1:1/kmhy/services/", android.R.id.message));

        pop = openChoice(login);
        assertEquals("现在是自定义环境", shown(pop));
        assertEquals("127.0.0.1:1/kmhy/services/", custom(pop, address));
        // Name, password and tick are still set from before, so one tap logs in against the stub
        // server.
        click(login.findViewById(R.id.tv_login));
        waitFor("login", login::isFinishing);
        assertEquals("登录成功", lastToast());
    }
}
