/*
 * Drives the meetings screen from the type list down to one meeting's attachments, then checks
 * downloading, opening in the PDF or image viewer, saving annotations, the downloads page and the
 * annotations tab. Every test starts with openAttachments, which taps the first row on each of
 * three screens and waits each time until the expected fragment is on top with rows loaded. The
 * row helpers read whichever fragment is on top, so they are only meaningful after the matching
 * waitRows. Services and viewers the app asks to start do not run by themselves: the tests take
 * each started Intent from the application shadow and build the service or activity themselves.
 * Kept files are named after the attachment plus "_$" and its id, under the ConstantUtils folders.
 */
package com.priveren.meeting.mymeet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.annot.view.AnnotMainFragment;
import com.priveren.meeting.annot.view.AnnotPicFragment;
import com.priveren.meeting.mymeet.view.ImageActivity;
import com.priveren.meeting.mymeet.view.MeetDetListFragment;
import com.priveren.meeting.mymeet.view.MeetFileFragment;
import com.priveren.meeting.mymeet.view.MeetListFragment;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.mymeet.view.MyMeetMainFragment;
import com.priveren.meeting.mymeet.view.PdfActivity;
import com.priveren.meeting.set.view.DownFileFragment;
import com.priveren.meeting.set.view.SetMainFragment;
import com.priveren.meeting.utils.ConstantUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.zhangxuehai.android.pdfviewer.PDFView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

/** Attachments, their viewers (PDF with annotations, image), the downloads page and the annotations tab. */
public class AttachmentTest extends AppTestCase {

    /**
     * Reads the list with id recycleview from the fragment currently on top, so one helper serves
     * every screen of the stack.
     */
    private static RecyclerView list(MyMeetActivity a) {
        return recycler(topFragment(a).getView(), R.id.recycleview);
    }

    private void waitRows(MyMeetActivity a, Class<?> screen) {
        // The fragment type is checked first so that the previous screen's list, which already has
        // rows, cannot end the wait early.
        waitFor(screen.getSimpleName(), () -> screen.isInstance(topFragment(a)) && list(a).getAdapter().getItemCount() > 0);
    }

    /** 党委会 → 党委会第1次会议 → the attachments of 审议《年度工作报告》. */
    private MyMeetActivity openAttachments() {
        MyMeetActivity a = startLoggedIn();
        waitRows(a, MyMeetMainFragment.class);
        click(row(list(a), 0));
        waitRows(a, MeetListFragment.class);
        click(row(list(a), 0));
        waitRows(a, MeetDetListFragment.class);
        // The third level is entered through the iv_fill view inside the row, not through the row
        // itself.
        click(row(list(a), 0).findViewById(R.id.iv_fill));
        waitRows(a, MeetFileFragment.class);
        return a;
    }

    private static String state(MyMeetActivity a, int i) {
        // The tv_download label of row i holds the download state that the tests compare with
        // "未下载" and "已下载".
        return ((TextView) row(list(a), i).findViewById(R.id.tv_download)).getText().toString();
    }

    private void download(MyMeetActivity a, int i) {
        // Only for a row not downloaded yet: on a downloaded row the same tap opens a viewer
        // instead, as later tests rely on.
        click(row(list(a), i));
        waitFor("download", () -> "已下载".equals(state(a, i)));
    }

    /** Taps a row, then starts the viewer it asked for; the controller lets the test destroy it as the host would. */
    private <T extends Activity> ActivityController<T> open(View row, Class<T> viewer) {
        click(row);
        // peek leaves the Intent queued, so the next line still gets it; taking it off the queue
        // keeps a later assertNull on the queue meaningful.
        waitFor("viewer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(viewer.getName(), next.getComponent().getClassName());
        // setup takes the viewer through create, start and resume with the app's own Intent, so
        // its extras arrive as they would on a device.
        return Robolectric.buildActivity(viewer, next).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sends one DOWN, five evenly spaced MOVEs 10 ms apart and one UP at 60 ms; for example dy
     * -350 from y 350 moves the finger 70 px up per step: 280, 210 and on to 0.
     */
    private static void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Opens 会议议程.pdf, scrolls to page 2, draws on it with the pen and saves on leaving. */
    private void annotatePage2(MyMeetActivity a) {
        download(a, 0);
        ActivityController<PdfActivity> c = open(row(list(a), 0), PdfActivity.class);
        PdfActivity pdf = c.get();
        assertEquals("会议议程", text(pdf, R.id.titleText));
        assertEquals("1/3", text(pdf, R.id.pdf_page));
        View pages = (View) pdf.findViewById(R.id.pdfView).getParent(); // the pages under the toolbar overlay
        // Moving the finger 350 px up scrolls the three-page file from page 1 to page 2.
        drag(pages, 160, 350, 0, -350);
        assertEquals("2/3", text(pdf, R.id.pdf_page));
        // With the pen on, the same kind of gesture draws a stroke instead of scrolling.
        click(pdf.findViewById(R.id.pdf_pen));
        drag(pages, 100, 150, 50, 100);

        // Leaving with unsaved strokes asks whether to save; the positive button saves them.
        click(pdf.findViewById(R.id.backImg));
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(pdf.getString(R.string.document_has_changes_save_them), shadowOf(save).getMessage().toString());
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(pdf.isFinishing());
        // destroy runs the viewer's teardown, which the system would run after it finishes.
        c.destroy();
    }

    @Test
    public void downloadOneThenAllAndOpen() {
        MyMeetActivity a = openAttachments();
        assertEquals("未下载", state(a, 0));
        download(a, 0);
        waitFor("toast", () -> "下载完成".equals(lastToast()));
        // The kept name is the attachment name plus "_$" and the id, here A01.
        assertTrue(new File(ConstantUtils.DECRY_FILE_PATH + "会议议程.pdf_$A01").exists());

        // Download all queues only the files not downloaded yet; the host runs each DownService.
        click(a.findViewById(R.id.all_down));
        List<String> ids = new ArrayList<>();
        // Each queued service Intent is run here; its "id" extra records which attachment it was
        // for, and the start ids count up from 1.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            ids.add(s.getStringExtra("id"));
            Robolectric.buildIntentService(DownService.class, s).create().startCommand(0, ids.size());
        }
        // A01 was already downloaded, so only A02 and A03 are queued.
        assertEquals("[A02, A03]", ids.toString());
        waitFor("all downloaded", () -> "已下载".equals(state(a, 1)) && "已下载".equals(state(a, 2)));
        assertTrue(new File(ConstantUtils.DECRY_FILE_PATH + "现场照片.png_$A03").exists());

        // Row 1, now downloaded, opens in the PDF viewer.
        open(row(list(a), 1), PdfActivity.class);

        // A file that is no longer on disk is not opened.
        new File(ConstantUtils.DECRY_FILE_PATH + "现场照片.png_$A03").delete();
        click(row(list(a), 2));
        assertEquals("请下载附件", lastToast());
        // No viewer was asked for; this check holds only because open consumed the earlier
        // Intents.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A refused download (unknown session) or one without the server fails: told, nothing kept, tried again on a tap. */
    @Test
    public void failedDownloadsAreToldAndTriedAgain() {
        MyMeetActivity a = openAttachments();
        // The real session is kept so the retry can restore it.
        String session = SPUtils.getInstance().getString("sessionId");
        SPUtils.getInstance().put("sessionId", "expired");
        click(row(list(a), 0));
        waitFor("refusal", () -> "下载失败".equals(lastToast()));
        // A refusal must leave neither the stored copy under FILE_PATH nor the copy under
        // DECRY_FILE_PATH.
        assertFalse(new File(ConstantUtils.FILE_PATH + "会议议程.pdf_$A01").exists());
        assertFalse(new File(ConstantUtils.DECRY_FILE_PATH + "会议议程.pdf_$A01").exists());
        SPUtils.getInstance().put("sessionId", session);
        download(a, 0);
        waitFor("done", () -> "下载完成".equals(lastToast()));

        // With the stub server stopped, the next download fails on the connection rather than
        // being refused.
        server.stop(0);
        click(row(list(a), 1));
        waitFor("network failure", () -> "下载失败".equals(lastToast()));
    }

    /** A download shows in its own row when that row's view was reused for another file meanwhile. */
    @Test
    public void aDownloadShowsInItsOwnRowAfterScrolling() {
        MyMeetActivity a = openAttachments();
        RecyclerView files = list(a);
        // The row height is read first so the list can be made exactly one row tall.
        int h = row(files, 0).getHeight();
        files.setItemViewCacheSize(0); // a row scrolled out goes back to the pool at once
        // Row 0's download is started before the scroll, so its result arrives after row 0's view
        // has been bound to another file.
        row(files, 0).performClick();
        files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 1080, h); // one row high
        files.scrollBy(0, 2 * h); // row 0's view now shows row 2
        settle();
        assertTrue(new File(ConstantUtils.DECRY_FILE_PATH + "会议议程.pdf_$A01").exists());
        // Row 0 must show "已下载" while row 2, which took over row 0's old view, must still show
        // "未下载".
        assertEquals("已下载", state(a, 0));
        assertEquals("未下载", state(a, 2));
    }

    @Test
    public void imageDecryptsAndShowsAndItsPlainCopyGoes() {
        MyMeetActivity a = openAttachments();
        download(a, 2);
        ActivityController<ImageActivity> image = open(row(list(a), 2), ImageActivity.class);
        assertEquals("现场照片.png", text(image.get(), R.id.tv_name));
        SketchImageView v = image.get().findViewById(R.id.iv_image);
        // The wait needs a drawable 200 px wide, so a placeholder does not count as the picture.
        waitFor("image", () -> v.getDrawable() != null && v.getDrawable().getIntrinsicWidth() == 200);
        // While the image is shown, a plain copy named with a "test" prefix lies in
        // DECRY_FILE_PATH.
        File plain = new File(ConstantUtils.DECRY_FILE_PATH + "test现场照片.png");
        assertTrue(plain.exists());

        click(image.get().findViewById(R.id.iv_back));
        assertTrue(image.get().isFinishing());
        image.destroy();
        // The plain copy is gone only after destroy, which is why the check follows it and not the
        // finishing check.
        assertFalse(plain.exists());
    }

    @Test
    public void pdfAnnotationsAreSavedAndRestored() throws Exception {
        MyMeetActivity a = openAttachments();
        annotatePage2(a);
        // The drawn-on page was shown as 2/3, yet its folder is "第1页": folders number pages from
        // 0, under a folder named by the file name without extension plus "_$A01".
        assertTrue(new File(ConstantUtils.DECRY_FILE_ANNOT + "会议议程_$A01/第1页").exists());
        // The "hasedit" preference holds a JSON array with the decrypted path of each edited file.
        assertEquals("[\"" + ConstantUtils.DECRY_FILE_PATH + "会议议程.pdf_$A01\"]", SPUtils.getInstance().getString("hasedit"));
        // Each regular file under FILE_PATH is read as ISO-8859-1, which maps every byte to a
        // char; a file starting with "%PDF" would be a PDF kept unencrypted.
        for (Path f : (Iterable<Path>) Files.walk(new File(ConstantUtils.FILE_PATH).toPath())::iterator) {
            assertFalse(f + " is plain", Files.isRegularFile(f) && new String(Files.readAllBytes(f), "ISO-8859-1").startsWith("%PDF"));
        }

        Thread.sleep(2000); // PdfActivity refuses a second open within 2 s
        PdfActivity again = open(row(list(a), 0), PdfActivity.class).get();
        PDFView pages = again.findViewById(R.id.pdfView);
        // Page 1 here is 0-based, the second page, the one drawn on.
        assertTrue(pages.isPageHasAnnotation(1));
    }

    @Test
    public void downloadsPageListsDeletesAndOpens() {
        SPUtils.getInstance().put("isdownloading", "###年度工作报告.pdf_$A02"); // an interrupted download
        MyMeetActivity a = openAttachments();
        download(a, 0);
        click(a.findViewById(R.id.rl_set));
        waitFor("settings", () -> topFragment(a) instanceof SetMainFragment);
        click(topFragment(a).getView().findViewById(R.id.tv_download));
        assertTrue(topFragment(a) instanceof DownFileFragment);
        View page = topFragment(a).getView();
        // The first tab lists the entry from "isdownloading", numbered "01"; the completed A01
        // appears only on the tv_pre tab.
        assertEquals("[01 年度工作报告.pdf]", texts(list(a)).toString());

        click(page.findViewById(R.id.tv_pre));
        assertEquals("[01 会议议程.pdf]", texts(list(a)).toString());
        // A row on the completed tab opens the PDF viewer at page 1.
        assertEquals("1/3", text(open(row(list(a), 0), PdfActivity.class).get(), R.id.pdf_page));

        // tv_del_all asks for confirmation, and tv_del_config gives it.
        click(page.findViewById(R.id.tv_del_all));
        click(page.findViewById(R.id.tv_del_config));
        assertEquals("删除成功", lastToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_file_empty).getVisibility());
        assertEquals(0, list(a).getAdapter().getItemCount());
        // Deleting all removes the whole DECRY_FILE_PATH folder as well as the stored copy under
        // FILE_PATH.
        assertFalse(new File(ConstantUtils.DECRY_FILE_PATH).exists());
        assertFalse(new File(ConstantUtils.FILE_PATH + "会议议程.pdf_$A01").exists());
    }

    @Test
    public void annotationsTabOpensAnnotatedPages() throws Exception {
        MyMeetActivity a = openAttachments();
        annotatePage2(a);
        click(a.findViewById(R.id.rl_annot));
        waitRows(a, AnnotMainFragment.class);
        assertEquals("[01 会议议程.pdf]", texts(list(a)).toString());
        click(row(list(a), 0));
        waitRows(a, AnnotPicFragment.class);
        assertEquals("[第2页]", texts(list(a)).toString());

        Thread.sleep(2000); // PdfActivity refuses a second open within 2 s
        // Tapping the "第2页" row opens the viewer on that page.
        assertEquals("2/3", text(open(row(list(a), 0), PdfActivity.class).get(), R.id.pdf_page));

        // the whole book of a file that can't be read: told, and the loading dialog closes
        Files.write(new File(ConstantUtils.DECRY_FILE_PATH + "会议议程.pdf_$A01").toPath(), new byte[64]);
        // The decrypted copy now holds 64 zero bytes, which the whole-file view cannot load.
        click(topFragment(a).getView().findViewById(R.id.tv_whole));
        waitFor("failure", () -> "加载失败".equals(lastToast()));
        // The latest dialog is the loading dialog; it must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadsPageKeepsTheCompletedListWhileDownloadsEnd() {
        MyMeetActivity a = openAttachments();
        download(a, 0);
        click(a.findViewById(R.id.all_down)); // the host runs these services below
        click(a.findViewById(R.id.rl_set));
        waitFor("settings", () -> topFragment(a) instanceof SetMainFragment);
        click(topFragment(a).getView().findViewById(R.id.tv_download));
        click(topFragment(a).getView().findViewById(R.id.tv_pre));
        // Before the services run, only A01 is on the completed tab.
        assertEquals("[01 会议议程.pdf]", texts(list(a)).toString());
        int n = 0;
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            // ++n gives the two services the start ids 1 and 2.
            Robolectric.buildIntentService(DownService.class, s).create().startCommand(0, ++n);
        }
        assertEquals(2, n);
        // The completed tab, still on screen, grows to three rows as the downloads end.
        waitFor("completed list", () -> list(a).getAdapter().getItemCount() == 3);
        click(row(list(a), 0));
        // A row of the grown list still opens a viewer.
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    /** A failed refresh of the attachments ends its spinner and says so. */
    @Test
    public void failedRefreshOfTheAttachmentsEnds() {
        MyMeetActivity a = openAttachments();
        settle();
        // Pointing "net_url" at NOWHERE makes the refresh request fail.
        SPUtils.getInstance().put("net_url", NOWHERE);
        SmartRefreshLayout smart = topFragment(a).getView().findViewById(R.id.smart_refresh);
        // A positive distance pulls down, which asks for a refresh.
        drag(smart, 200);
        // The wait needs both the spinner back at None and the "加载失败" toast.
        waitFor("refresh failed", () -> smart.getState() == RefreshState.None && "加载失败".equals(lastToast()));
    }

    /** An error status (here the session has expired) fails each download of download-all: no file is kept. */
    @Test
    public void downloadAllWithAnErrorStatusFails() {
        MyMeetActivity a = openAttachments();
        SPUtils.getInstance().put("sessionId", "expired");
        // The toast count taken before the tap lets the wait count exactly the replies to these
        // downloads.
        int shown = ShadowToast.shownToastCount();
        click(a.findViewById(R.id.all_down));
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(DownService.class, s).create().startCommand(0, 1);
        }
        // Three more toasts, one per attachment, show that every service replied.
        waitFor("three replies", () -> ShadowToast.shownToastCount() == shown + 3);
        assertEquals("下载失败", lastToast());
        idle();
        for (int i = 0; i < 3; i++) {
            // All three rows still read "未下载" after the failures.
            assertEquals("未下载", state(a, i));
        }
        assertFalse(new File(ConstantUtils.FILE_PATH + "会议议程.pdf_$A01").exists());
        assertFalse(new File(ConstantUtils.DECRY_FILE_PATH + "会议议程.pdf_$A01").exists());
    }
}
