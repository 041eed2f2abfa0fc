/*
 * Checks the first tab's type list: three types, their logos downloaded, kept and shown, and the
 * red dots for unread meetings. NATIVE graphics mode gives decoded bitmaps real pixels, so a shown
 * logo can be compared with its source file pixel by pixel. start launches the app and follows it
 * to MyMeetActivity; each test sets the login and preferences before calling it. One test swaps in
 * a stub server whose data lacks a logo to show that a failed logo is not stored.
 */
package com.priveren.meeting.mymeet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.utils.ConstantUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** Job 7: the meeting types (MyMeetMainFragment, first tab), their logos and the red dot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeetingTypesTest extends AppTestCase {

    private MyMeetActivity start() {
        launch();
        return follow(MyMeetActivity.class);
    }

    @Test
    public void typesWithDownloadedLogosAndRedDot() throws Exception {
        loggedIn();
        MyMeetActivity a = start();
        View v = topFragment(a).getView();
        waitFor("types", () -> recycler(v, R.id.recycleview).getAdapter().getItemCount() == 3);
        RecyclerView list = recycler(v, R.id.recycleview);
        // Logos arrive after the rows, so all three need a drawable before any is compared.
        waitFor("logos shown", () -> {
            for (int i = 0; i < 3; i++) {
                if (((ImageView) row(list, i).findViewById(R.id.iv_logo)).getDrawable() == null) return false;
            }
            return true;
        });
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(new String[]{"党委会", "总经理办公会", "董事会"}[i], texts(row).get(0));
            // only 党委会 has unread meetings (typeFlag 1)
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_red).getVisibility());
            // logo N is kept under its path with "/" as "_", "upload_logo_logoN.png", and shown as loaded
            byte[] logo = Files.readAllBytes(new File("stubs/server/files/logo" + (i + 1) + ".png").toPath());
            // The kept logo must equal the server's file byte for byte.
            assertArrayEquals(logo, Files.readAllBytes(new File(ConstantUtils.FILE_PATH + "upload_logo_logo" + (i + 1) + ".png").toPath()));
            Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_logo)).getDrawable()).getBitmap();
            // The source pixel at (32, 32) must match the centre of the shown bitmap, tying what
            // is shown to this logo.
            assertEquals(BitmapFactory.decodeByteArray(logo, 0, logo.length).getPixel(32, 32), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_red_oval).getVisibility());
    }

    /** A logo that the server can't send (error status) is not kept, so a later showing fetches it again. */
    @Test
    public void aLogoTheServerFailsIsNotKept() throws Exception {
        // A copy of the stub data with only logo1.png gives a server that has no logo2 to send.
        File dir = new File("target/tmp/no-logo2"), files = new File(dir, "files");
        files.mkdirs();
        Files.copy(new File("stubs/server/data.json").toPath(), new File(dir, "data.json").toPath(), REPLACE_EXISTING);
        Files.copy(new File("stubs/server/files/logo1.png").toPath(), new File(files, "logo1.png").toPath(), REPLACE_EXISTING);
        server.stop(0);
        // The replacement server is started on port 0 and its actual port read back from its
        // address.
        server = StubServer.start(0, dir);
        // "net_url" points the app at the new server with the "custm:" prefix.
        SPUtils.getInstance().put("net_url", "custm:http://127.0.0.1:" + server.getAddress().getPort() + "/kmhy/services/");
        loggedIn();
        View v = topFragment(start()).getView();
        waitFor("types", () -> recycler(v, R.id.recycleview).getAdapter().getItemCount() == 3);
        // settle lets every logo request end before the files are checked.
        settle();
        assertTrue(new File(ConstantUtils.FILE_PATH + "upload_logo_logo1.png").exists());
        assertFalse(new File(ConstantUtils.FILE_PATH + "upload_logo_logo2.png").exists());
    }

    /** A refused call (here an unknown session) leaves no types: the empty view, no red dot. */
    @Test
    public void refusedTypesShowTheEmptyView() {
        loggedIn();
        SPUtils.getInstance().put("sessionId", "expired");
        MyMeetActivity a = start();
        View v = topFragment(a).getView();
        waitFor("empty view", () -> v.findViewById(R.id.rl_file_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.recycleview).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_red_oval).getVisibility());
    }
}
