/*
 * Checks the first launch. From the launcher, the splash hands over to the login screen, where the
 * agreement dialog must be showing. The test then prints the visible texts of both windows and
 * draws them together into one PNG for inspection.
 */
package com.priveren.meeting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.priveren.meeting.login.view.LoginActivity;
import com.priveren.meeting.login.weight.ProtocolDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** The README's start: the app from its launcher activity against the stand-in server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestCase {

    @Test
    public void firstStartReachesTheLoginScreenWithTheAgreement() throws Exception {
        launch();
        // follow asserts that the next started activity is LoginActivity and then builds it.
        Activity reached = follow(LoginActivity.class);
        // Lets the login screen post its dialog before the dialog is looked up.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog && dialog.isShowing());

        System.out.println("Reached: " + reached.getClass().getSimpleName() + " " + texts(reached.getWindow().getDecorView()));
        System.out.println("Dialog on top: " + texts(dialog.getWindow().getDecorView()));
        View root = reached.getWindow().getDecorView();
        // At least 1×1, because createBitmap rejects a zero size, which a view that was never laid
        // out would report.
        Bitmap screen = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The dialog is drawn onto the same bitmap after the screen, so the image shows it on top.
        dialog.getWindow().getDecorView().draw(new Canvas(screen));
        // The path is relative to the working directory; the target folder must already exist or
        // the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
