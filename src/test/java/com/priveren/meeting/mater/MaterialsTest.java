/*
 * Tests the materials tab of MyMeetActivity against the stub server: paging the meeting list,
 * listing a meeting's files, downloading one file or all of them through DownService, opening a
 * PDF or an image, searching, and recovering after failed requests. openTab logs in, switches to
 * the tab, waits for the first page and stores the activity and the tab's view in fields that the
 * helpers and tests read. Downloads are checked as files under ConstantUtils.DECRY_FILE_PATH.
 */
package com.priveren.meeting.mater;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.DownService;
import com.priveren.meeting.mymeet.view.ImageActivity;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.mymeet.view.PdfActivity;
import com.priveren.meeting.refer.view.SearchFileFragment;
import com.priveren.meeting.utils.ConstantUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

/** Job 12: the materials tab. */
public class MaterialsTest extends AppTestCase {

    /**
     * Set by openTab, which every test calls first.
     */
    private MyMeetActivity a;
    private View tab;

    private void openTab() throws Exception {
        a = startLoggedIn();
        click(a.findViewById(R.id.rl_mater));
        tab = topFragment(a).getView();
        // The first page holds ten meetings.
        waitFor("meetings", () -> recycler(tab, R.id.mater_recycleview).getAdapter().getItemCount() == 10);
        settle(); // the files of meeting "" arrive before a test taps a meeting
    }

    /**
     * Reads the download-status label of the file row at pos in the current tab.
     */
    private String status(int pos) {
        return ((TextView) row(tab.findViewById(R.id.file_recycleview), pos).findViewById(R.id.tv_download)).getText().toString();
    }

    /** Starts the "download all" services as the host would; returns how many there were. */
    private int runServices() {
        // Robolectric records started services without running them. Each queued intent is run
        // here through a built DownService, and ++n gives each start its own id while counting
        // them.
        int n = 0;
        // The loop ends when no started service is left in the queue.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(DownService.class, i).create().startCommand(0, ++n);
        }
        return n;
    }

    @Test
    public void meetingsFilesDownloadOneOrAllOpenAndSearch() throws Exception {
        openTab();
        RecyclerView meetings = tab.findViewById(R.id.mater_recycleview), files = tab.findViewById(R.id.file_recycleview);
        // Row 0 shows the meeting name and its file count.
        assertEquals(Arrays.asList("总经理办公会第1次会议", "共2份文件"), texts(row(meetings, 0)));
        loadMore(tab, R.id.mater_recycleview);
        // The second page adds one meeting, so 10 + 1 = 11.
        assertEquals(11, meetings.getAdapter().getItemCount());
        assertEquals("往年会议5", texts(row(meetings, 10)).get(0));
        loadMore(tab, R.id.mater_recycleview); // page 3 is empty
        assertEquals(11, meetings.getAdapter().getItemCount());

        click(row(meetings, 2));
        // The third meeting's four files are listed in the file list of the same tab.
        waitFor("files", () -> files.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("01", "会议议程.pdf", "未下载"), texts(row(files, 0)));
        click(row(files, 0));
        waitFor("one file", () -> "已下载".equals(status(0)));
        // A single tap downloads just that file and writes it under DECRY_FILE_PATH.
        assertTrue(new File(ConstantUtils.DECRY_FILE_PATH + "会议议程.pdf_$A01").exists());

        click(tab.findViewById(R.id.all_down));
        assertEquals(3, runServices()); // the downloaded one is left out
        waitFor("all files", () -> "已下载".equals(status(1)) && "已下载".equals(status(2)) && "已下载".equals(status(3)));

        click(row(files, 1));
        // The viewer starts asynchronously after the tap, so the test waits until a start is
        // queued.
        waitFor("pdf viewer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(ConstantUtils.DECRY_FILE_PATH + "年度工作报告.pdf_$A02", pdf.getStringExtra("PDF_URL"));
        // PDF_FILE must hold bytes equal to the stub file, so whatever the app does to the stored
        // copy must give the original back.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/agenda2.pdf").toPath()),
                Files.readAllBytes(new File(pdf.getStringExtra("PDF_FILE")).toPath()));
        click(row(files, 2));
        // The image row opens ImageActivity with imageUrl set to the stored path.
        Intent image = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(ConstantUtils.DECRY_FILE_PATH + "现场照片.png_$A03", image.getStringExtra("imageUrl"));

        click(tab.findViewById(R.id.lin_search));
        // The search control replaces the top fragment with SearchFileFragment.
        assertTrue(topFragment(a) instanceof SearchFileFragment);
        View search = topFragment(a).getView();
        ((EditText) search.findViewById(R.id.et_srarch)).setText("管理办法");
        click(search.findViewById(R.id.iv_search));
        waitFor("results", () -> recycler(search, R.id.recycleview_list).getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("采购管理办法.pdf", "未下载"), texts(recycler(search, R.id.recycleview_list))); // meeting files only
    }

    @Test
    public void aFailedDownloadAllIsOfferedAgain() throws Exception {
        openTab();
        click(row(recycler(tab, R.id.mater_recycleview), 0));
        // Meeting 0 has two files.
        waitFor("files", () -> recycler(tab, R.id.file_recycleview).getAdapter().getItemCount() == 2);
        server.stop(0); // the downloads fail
        click(tab.findViewById(R.id.all_down));
        // Both files are queued, since neither was downloaded before.
        assertEquals(2, runServices());
        // each failure sets its file back to "not downloaded": the next "download all" starts it again
        waitFor("failures", () -> {
            click(tab.findViewById(R.id.all_down));
            return shadowOf(app).peekNextStartedService() != null;
        });
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        openTab();
        String url = SPUtils.getInstance().getString("net_url");
        SPUtils.getInstance().put("net_url", NOWHERE);
        // The address is saved so it can be put back once the failure has been seen.
        loadMore(tab, R.id.mater_recycleview); // fails, and the indicator still finishes
        SPUtils.getInstance().put("net_url", url);
        loadMore(tab, R.id.mater_recycleview);
        assertEquals(11, recycler(tab, R.id.mater_recycleview).getAdapter().getItemCount());
    }

    @Test
    public void aDownloadShowsInItsOwnRowAfterScrolling() throws Exception {
        openTab();
        click(row(recycler(tab, R.id.mater_recycleview), 2));
        RecyclerView files = tab.findViewById(R.id.file_recycleview);
        waitFor("files", () -> files.getAdapter().getItemCount() == 4);
        View first = row(files, 0);
        // h is one row's height, and the list is sized to show one row at a time.
        int h = first.getHeight();
        files.setItemViewCacheSize(0); // a row scrolled out goes back to the pool at once
        first.performClick();
        files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 1080, h); // one row high
        files.scrollBy(0, h);
        files.scrollBy(0, h); // row 0's view now shows row 2
        settle();
        // The download of row 0 finished while that row was off screen.
        assertTrue(new File(ConstantUtils.DECRY_FILE_PATH + "会议议程.pdf_$A01").exists());
        assertEquals("已下载", status(0));
        // If the update went to the recycled view, row 2 would also read downloaded and the count
        // would be 2.
        assertEquals(1, Collections.frequency(texts(recycler(tab, R.id.file_recycleview)), "已下载"));
    }
}
