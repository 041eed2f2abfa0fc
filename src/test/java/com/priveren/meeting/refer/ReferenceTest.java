/*
 * Drives the reference tab of the main activity. It covers the paged category list, the folder
 * tree that replaces it for categories with folders, and the file list of the chosen category or
 * folder, with single and bulk download. It also covers the search screen, which lists matching
 * files page by page. Every test starts from openTab and then works on the views held by the tab
 * or by its search fragment. Downloaded files are expected under ConstantUtils.DECRY_FILE_PATH,
 * and opening one is checked through the intent of the next started activity. Failed pages are
 * made by pointing the stored net_url at NOWHERE and then restoring it.
 */
package com.priveren.meeting.refer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.DownService;
import com.priveren.meeting.mymeet.view.ImageActivity;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.mymeet.view.PdfActivity;
import com.priveren.meeting.refer.view.ReferMainFragment;
import com.priveren.meeting.refer.view.SearchFileFragment;
import com.priveren.meeting.utils.ConstantUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

/** Job 13: the reference tab; job 14: the file search (reached from it, type 1). */
public class ReferenceTest extends AppTestCase {

    /**
     * Set by openTab and read by every test, so openTab must run first: a is the main activity,
     * and tab is the root view of the fragment on top after the reference tab is tapped.
     */
    private MyMeetActivity a;
    private View tab;

    /**
     * The wait for exactly 10 category rows marks the first page as loaded; the counts asserted
     * later (11 after one more page) start from it.
     */
    private void openTab() throws Exception {
        a = startLoggedIn();
        click(a.findViewById(R.id.rl_refer));
        tab = topFragment(a).getView();
        waitFor("categories", () -> recycler(tab, R.id.recycleview_list).getAdapter().getItemCount() == 10);
    }

    /**
     * Reads the text of one view inside a row. It serves both for names (tv_name) and for the
     * download state (tv_download).
     */
    private static String name(RecyclerView r, int pos, int id) {
        return ((TextView) row(r, pos).findViewById(id)).getText().toString();
    }

    /**
     * Peeking while waiting leaves the intent in Robolectric's queue; only the final
     * getNextStartedActivity takes it out.
     */
    private Intent opened() {
        waitFor("viewer", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void categoriesFolderTreeFilesDownloadAndOpen() throws Exception {
        openTab();
        // The tab holds three lists: categories, the folder tree, and the files of the chosen
        // category or folder.
        RecyclerView cats = tab.findViewById(R.id.recycleview_list), tree = tab.findViewById(R.id.third_recycleview),
                files = tab.findViewById(R.id.sec_recycleview);
        // Each category row shows its name followed by its file count.
        assertEquals(Arrays.asList("规章制度", "共5份文件"), texts(row(cats, 0)));
        // The second page holds a single category, so the list grows from 10 to 11.
        loadMore(tab, R.id.recycleview_list);
        assertEquals(11, cats.getAdapter().getItemCount());
        assertEquals("其他资料7", texts(row(cats, 10)).get(0));

        click(row(cats, 1)); // no folders: its own files
        waitFor("files", () -> recycler(tab, R.id.sec_recycleview).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("1、行业政策汇编.pdf", "未下载"), texts(row(files, 0)));

        // A category with folders hides the category list (first_smart) and shows the tree fully
        // expanded, four rows: 公司章程, its subfolders 2025年版 and 2026年版, then 管理办法, each followed by
        // its count.
        click(row(cats, 0)); // folders: the tree, expanded
        assertEquals(View.GONE, tab.findViewById(R.id.first_smart).getVisibility());
        assertEquals(Arrays.asList("公司章程", "共3份文件", "2025年版", "共1份文件", "2026年版", "共2份文件", "管理办法", "共2份文件"),
                texts(recycler(tab, R.id.third_recycleview)));
        // Tapping lin_file on 公司章程 collapses its two subfolders, so 管理办法 moves up to row 1; a
        // second tap expands them again, back to four rows.
        click(row(tree, 0).findViewById(R.id.lin_file));
        assertEquals("管理办法", name(tree, 1, R.id.tv_name)); // collapsed
        click(row(tree, 0).findViewById(R.id.lin_file));
        assertEquals(4, tree.getAdapter().getItemCount());

        // Row 2 is 2026年版; choosing it loads its files and shows its name in color_ffa719.
        click(row(tree, 2)); // a third-level folder
        waitFor("folder files", () -> name(files, 0, R.id.tv_name).equals("1、公司章程（2026年版）.pdf"));
        assertEquals(ContextCompat.getColor(app, R.color.color_ffa719), ((TextView) row(tree, 2).findViewById(R.id.tv_name)).getCurrentTextColor());
        click(row(tree, 0)); // a folder with no files of its own
        waitFor("empty folder", () -> tab.findViewById(R.id.lin_sec_empty).getVisibility() == View.VISIBLE);
        click(row(tree, 3).findViewById(R.id.lin_file)); // no subfolders: its files
        // The empty view going away shows that the list now holds 管理办法's files.
        waitFor("folder files", () -> tab.findViewById(R.id.lin_sec_empty).getVisibility() == View.GONE);
        assertEquals("1、会议管理办法.pdf", name(files, 0, R.id.tv_name));

        // Tapping a file that is not yet downloaded downloads it, so its state turns to 已下载.
        click(row(files, 0));
        waitFor("one file", () -> "已下载".equals(name(files, 0, R.id.tv_download)));
        // all_down queues a DownService intent. Robolectric records started services without
        // running them, so the test builds the service from that intent and runs startCommand
        // itself.
        click(tab.findViewById(R.id.all_down));
        Intent i = shadowOf(app).getNextStartedService();
        assertNull(shadowOf(app).getNextStartedService()); // the downloaded one is left out
        Robolectric.buildIntentService(DownService.class, i).create().startCommand(0, 1);
        waitFor("all files", () -> "已下载".equals(name(files, 1, R.id.tv_download)));
        // The downloaded file is stored under DECRY_FILE_PATH, and tapping its row passes that
        // same path as PDF_URL.
        assertTrue(new File(ConstantUtils.DECRY_FILE_PATH + "档案管理办法.pdf_$B05").exists());
        click(row(files, 1));
        assertEquals(ConstantUtils.DECRY_FILE_PATH + "档案管理办法.pdf_$B05", opened().getStringExtra("PDF_URL"));

        // Back from the file list shows the category list again and hides the lin_has_sec panel.
        click(tab.findViewById(R.id.iv_back_sec));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.first_smart).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.lin_has_sec).getVisibility());
    }

    @Test
    public void searchByNamePagedDownloadAndOpen() throws Exception {
        openTab();
        // The search row replaces the top fragment with SearchFileFragment.
        click(tab.findViewById(R.id.lin_search));
        assertTrue(topFragment(a) instanceof SearchFileFragment);
        View s = topFragment(a).getView();
        EditText text = s.findViewById(R.id.et_srarch);
        text.setText("管理办法");
        click(s.findViewById(R.id.iv_search));
        waitFor("results", () -> recycler(s, R.id.recycleview_list).getAdapter().getItemCount() > 0);
        RecyclerView results = recycler(s, R.id.recycleview_list);
        assertEquals(Arrays.asList("会议管理办法.pdf", "未下载", "档案管理办法.pdf", "未下载"), texts(results)); // reference files only

        // Tapping a file that is not downloaded only shows the toast; nothing opens until the
        // row's tv_download is tapped.
        click(row(results, 0));
        assertEquals("请下载附件", lastToast());
        click(row(results, 0).findViewById(R.id.tv_download));
        waitFor("download", () -> "已下载".equals(name(results, 0, R.id.tv_download)));
        assertTrue(new File(ConstantUtils.DECRY_FILE_PATH + "会议管理办法.pdf_$B04").exists());
        click(row(results, 0));
        // A downloaded PDF opens PdfActivity with the local decrypted path.
        Intent pdf = opened();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(ConstantUtils.DECRY_FILE_PATH + "会议管理办法.pdf_$B04", pdf.getStringExtra("PDF_URL"));

        // An empty query lists every file: 10 on the first page and 6 more after loadMore, 16 in
        // all. The file downloaded above stays the only one marked 已下载, so its state is kept
        // across a new search.
        text.setText("");
        click(s.findViewById(R.id.iv_search));
        waitFor("all", () -> results.getAdapter().getItemCount() == 10);
        loadMore(s, R.id.recycleview_list);
        assertEquals(16, results.getAdapter().getItemCount());
        assertEquals("其他文件7.pdf", texts(row(results, 15)).get(0));
        assertEquals(1, Collections.frequency(texts(recycler(s, R.id.recycleview_list)), "已下载"));

        // A query that matches nothing shows lin_sec_empty.
        text.setText("没有这个文件");
        click(s.findViewById(R.id.iv_search));
        waitFor("no results", () -> s.findViewById(R.id.lin_sec_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        openTab();
        // The test relies on each request using the net_url stored in SPUtils at the time it is
        // made. Swapping in NOWHERE makes one loadMore fail; putting the saved value back lets the
        // retry fetch the same second page, giving 11 categories and 16 files.
        String url = SPUtils.getInstance().getString("net_url");
        SPUtils.getInstance().put("net_url", NOWHERE);
        loadMore(tab, R.id.recycleview_list); // fails, and the indicator still finishes
        SPUtils.getInstance().put("net_url", url);
        loadMore(tab, R.id.recycleview_list);
        assertEquals(11, recycler(tab, R.id.recycleview_list).getAdapter().getItemCount());

        click(tab.findViewById(R.id.lin_search));
        View s = topFragment(a).getView();
        click(s.findViewById(R.id.iv_search)); // every file
        waitFor("all", () -> recycler(s, R.id.recycleview_list).getAdapter().getItemCount() == 10);
        SPUtils.getInstance().put("net_url", NOWHERE);
        loadMore(s, R.id.recycleview_list);
        SPUtils.getInstance().put("net_url", url);
        loadMore(s, R.id.recycleview_list);
        assertEquals(16, recycler(s, R.id.recycleview_list).getAdapter().getItemCount());
    }

    /**
     * After 2026年版's two files are shown, choosing 公司章程 empties the list. all_down must then start
     * no service, so the earlier folder's files are not what it acts on.
     */
    @Test
    public void anEmptyFolderLeavesNothingToDownload() throws Exception {
        openTab();
        click(row(recycler(tab, R.id.recycleview_list), 0));
        RecyclerView tree = recycler(tab, R.id.third_recycleview);
        click(row(tree, 2)); // 2026年版: two files
        waitFor("folder files", () -> tab.findViewById(R.id.lin_sec_empty).getVisibility() == View.GONE);
        click(row(tree, 0)); // 公司章程: none of its own
        waitFor("empty folder", () -> tab.findViewById(R.id.lin_sec_empty).getVisibility() == View.VISIBLE);
        click(tab.findViewById(R.id.all_down));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void searchLeftAtOnceAndADownloadShownInItsOwnRow() throws Exception {
        openTab();
        // A plain performClick and only 100 ms of looper time leave the search fragment just
        // opened when back is tapped.
        tab.findViewById(R.id.lin_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(topFragment(a).getView().findViewById(R.id.iv_back)); // before the keyboard is shown
        assertTrue(topFragment(a) instanceof ReferMainFragment);

        click(tab.findViewById(R.id.lin_search));
        View s = topFragment(a).getView();
        click(s.findViewById(R.id.iv_search)); // every file
        waitFor("all", () -> recycler(s, R.id.recycleview_list).getAdapter().getItemCount() == 10);
        RecyclerView results = s.findViewById(R.id.recycleview_list);
        View first = row(results, 0);
        // h is one row's height; it is used to size the list to exactly one row.
        int h = first.getHeight();
        // With no item cache and the list one row high, two one-row scrolls recycle row 0's view
        // to show row 2. A download state written to that view, rather than to its item, would
        // then appear in the wrong row.
        results.setItemViewCacheSize(0); // a row scrolled out goes back to the pool at once
        first.findViewById(R.id.tv_download).performClick();
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, h); // one row high
        results.scrollBy(0, h);
        results.scrollBy(0, h); // row 0's view now shows row 2
        settle();
        // After settling, row 0 shows its own item again, and it alone is 已下载.
        assertEquals("已下载", name(results, 0, R.id.tv_download));
        assertEquals(1, Collections.frequency(texts(recycler(s, R.id.recycleview_list)), "已下载"));
    }
}
