/*
 * Tests a meeting's agenda and voting as the user zhangsan on the stub server. openAgenda walks
 * from the meeting types to the first meeting's agenda and keeps the activity in a.
 * openResolutions opens the first item's vote screen. item reads a list row, and toasts reads
 * every toast shown so far. The tests cover which agenda items show attachments and a vote button,
 * the confirm and notice dialogs for oppose and recuse, a failed pull-to-refresh, and a two-page
 * resolution list built from an edited copy of data.json served by a restarted StubServer.
 */
package com.priveren.meeting.mymeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.view.MeetDetListFragment;
import com.priveren.meeting.mymeet.view.MeetFileFragment;
import com.priveren.meeting.mymeet.view.MeetVoteFragment;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;


/** Jobs 9 and 11: a meeting's agenda (MeetDetListFragment) and voting on an item (MeetVoteFragment). */
public class AgendaAndVoteTest extends AppTestCase {

    /**
     * Set by openAgenda; the tests read the current screen through topFragment(a).
     */
    private MyMeetActivity a;

    /** 党委会第1次会议's agenda, as zhangsan (user 1001, a voter in data.json). */
    private View openAgenda() {
        a = startLoggedIn();
        View types = topFragment(a).getView();
        // Three meeting types are listed, and row 0 is the one tapped.
        waitFor("types", () -> recycler(types, R.id.recycleview).getAdapter().getItemCount() == 3);
        click(row(recycler(types, R.id.recycleview), 0));
        View meetings = topFragment(a).getView();
        waitFor("meetings", () -> recycler(meetings, R.id.recycleview).getAdapter().getItemCount() > 0);
        click(row(recycler(meetings, R.id.recycleview), 0));
        assertTrue(topFragment(a) instanceof MeetDetListFragment);
        View v = topFragment(a).getView();
        // The first meeting's agenda has three items.
        waitFor("agenda", () -> recycler(v, R.id.recycleview).getAdapter().getItemCount() == 3);
        return v;
    }

    /** The two resolutions of the agenda's first item. */
    private View openResolutions(View agenda) {
        click(item(agenda, 0).findViewById(R.id.tv_vote));
        View v = topFragment(a).getView();
        // The first agenda item has two resolutions.
        waitFor("resolutions", () -> recycler(v, R.id.recycleview).getAdapter().getItemCount() == 2);
        return v;
    }

    private View item(View v, int i) {
        return row(recycler(v, R.id.recycleview), i);
    }

    private List<String> toasts() {
        // Returns every shown toast's text in order, with null for a toast without a view. This
        // lets a test see two replies that arrive close together, where lastToast shows only the
        // newest.
        List<String> out = new ArrayList<>();
        for (android.widget.Toast t : shadowOf(app).getShownToasts()) {
            out.add(t.getView() == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString());
        }
        return out;
    }

    @Test
    public void agendaItemsShowAttachmentsIconAndVoteButton() {
        View v = openAgenda();
        assertEquals("党委会第1次会议", text(v, R.id.tv_name));
        assertEquals("一、审议《年度工作报告》", text(item(v, 0), R.id.tv_name));
        // Item 0 has attachments and a vote button. The third item has neither, and both are
        // INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, item(v, 0).findViewById(R.id.iv_fill).getVisibility());
        assertEquals("投票", text(item(v, 0), R.id.tv_vote));
        View third = item(v, 2);
        assertEquals("三、通报季度经营情况", text(third, R.id.tv_name));
        assertEquals(View.INVISIBLE, third.findViewById(R.id.iv_fill).getVisibility());
        assertEquals(View.INVISIBLE, third.findViewById(R.id.tv_vote).getVisibility());
        // Tapping an item without attachments only shows a toast and stays on the agenda.
        click(third);
        assertEquals("暂无附件", lastToast());
        assertTrue(topFragment(a) instanceof MeetDetListFragment);
        click(item(v, 1).findViewById(R.id.iv_fill));
        assertTrue(topFragment(a) instanceof MeetFileFragment);
        // Back from the files screen returns to the same agenda view, so item(v, 1) can still be
        // tapped.
        click(topFragment(a).getView().findViewById(R.id.iv_back));
        click(item(v, 1).findViewById(R.id.tv_vote));
        assertTrue(topFragment(a) instanceof MeetVoteFragment);
        assertEquals("审议人事任免事项", text(topFragment(a).getView(), R.id.tv_name));
    }

    @Test
    public void voteOpposeThenRecuseAndTheAgendaShowsVoted() {
        View agenda = openAgenda();
        View v = openResolutions(agenda);
        View first = item(v, 0);
        assertEquals("同意《年度工作报告》", text(first, R.id.tv_votename));
        // Confirming before choosing is refused with a toast.
        click(first.findViewById(R.id.tv_config));
        assertEquals("请先选择", lastToast());
        RecyclerView choices = recycler(first, R.id.vote_recycle);
        // Four choices in this order; index 1 is oppose and index 3 is recuse, as used below.
        assertEquals("[同意, 反对, 弃权, 回避]", texts(choices).toString());

        // oppose: confirm asks, the vote is stored, then the notice asks for a written reason
        click(row(choices, 1));
        click(first.findViewById(R.id.tv_config));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("[您当前投票意向是, 反对, 确认投票吗?, 取消, 确认]", texts(confirm.getWindow().getDecorView()).toString());
        // a second tap before the reply is a second vote, which the server refuses
        confirm.findViewById(R.id.tv_config).performClick();
        confirm.findViewById(R.id.tv_config).performClick();
        // The two replies may arrive in either order, so the test waits until both texts have been
        // shown.
        waitFor("vote replies", () -> toasts().contains("投票成功") && toasts().contains("投票失败"));
        assertFalse(confirm.isShowing());
        // Once the confirm dialog closes, the newest dialog is the notice asking for a written
        // reason.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("您投了反对票\n请书面说明理由", text(notice.getWindow().getDecorView(), R.id.tv_msg));
        click(notice.findViewById(R.id.tv_config));
        assertFalse(notice.isShowing());
        // After the reload, a voted resolution's confirm button is no longer clickable, and the
        // chosen option is drawn in color_fd9a33.
        waitFor("reloaded as voted", () -> !item(v, 0).findViewById(R.id.tv_config).isClickable());
        TextView opposed = (TextView) row(recycler(item(v, 0), R.id.vote_recycle), 1);
        assertEquals(ContextCompat.getColor(app, R.color.color_fd9a33), opposed.getCurrentTextColor());

        // recuse: its own wording, and no notice afterwards
        View second = item(v, 1);
        click(row(recycler(second, R.id.vote_recycle), 3));
        click(second.findViewById(R.id.tv_config));
        confirm = ShadowDialog.getLatestDialog();
        assertEquals("[您选择, 回避, \"回避\"仅使用于董事会议事规则第31条所列示的重大利害关系情形。, 确认吗?, 取消, 确认]",
                texts(confirm.getWindow().getDecorView()).toString());
        click(confirm.findViewById(R.id.tv_config));
        waitFor("recused", () -> !item(v, 1).findViewById(R.id.tv_config).isClickable());
        assertFalse(confirm.isShowing());
        // No notice follows a recuse, so the latest dialog is still the closed confirm.
        assertTrue(ShadowDialog.getLatestDialog() == confirm);

        click(v.findViewById(R.id.iv_back));
        // Going back reloads the agenda. Item 0 shows voted once both its resolutions are cast,
        // while item 1 still offers a vote.
        waitFor("agenda reloaded", () -> text(item(agenda, 0), R.id.tv_vote).equals("已投票"));
        assertEquals("投票", text(item(agenda, 1), R.id.tv_vote));
    }

    /** A failed refresh of the resolutions ends its spinner and says so. */
    @Test
    public void failedRefreshOfTheResolutionsEnds() {
        View v = openResolutions(openAgenda());
        // The pull-to-refresh after this change fails.
        SPUtils.getInstance().put("net_url", NOWHERE);
        SmartRefreshLayout smart = v.findViewById(R.id.smart_refresh);
        // Dragging down 200 starts a refresh. The test waits until the layout is idle again and
        // the failure toast has shown.
        drag(smart, 200);
        waitFor("refresh failed", () -> smart.getState() == RefreshState.None && "加载失败".equals(lastToast()));
    }

    /** Twelve resolutions, two pages: a choice stays shown when its row scrolls away and back, and a vote reloads page 1 alone. */
    @Test
    public void choiceSurvivesScrollingAndAVoteReloadsPage1() throws Exception {
        // the server's data with ten more resolutions for zhangsan on the first agenda item
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // The votes array of the first meeting's first agenda item. Each added entry lists voter
        // 1001, so all ten reach zhangsan, making 2 + 10 = 12.
        JsonArray votes = data.getAsJsonArray("meetings").get(0).getAsJsonObject().getAsJsonArray("agendas").get(0).getAsJsonObject().getAsJsonArray("votes");
        for (int i = 1; i <= 10; i++) {
            votes.add(JsonParser.parseString("{\"voterId\": \"X" + i + "\", \"resolution\": \"决议" + i + "\", \"voters\": [\"1001\"]}"));
        }
        // The edited data.json is written to its own directory for the new StubServer to serve.
        File dir = new File("target/more-votes");
        dir.mkdirs();
        Files.write(new File(dir, "data.json").toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The server is restarted on a new free port and net_url is pointed at it before logging
        // in.
        server.stop(0);
        server = StubServer.start(0, dir);
        SPUtils.getInstance().put("net_url", "custm:http://127.0.0.1:" + server.getAddress().getPort() + "/kmhy/services/");

        View agenda = openAgenda();
        click(item(agenda, 0).findViewById(R.id.tv_vote));
        View v = topFragment(a).getView();
        RecyclerView list = v.findViewById(R.id.recycleview);
        // Page 1 holds ten of the twelve resolutions.
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 10);
        // Oppose is picked on row 0 without confirming, so only the row's displayed state records
        // it.
        click(row(recycler(item(v, 0), R.id.vote_recycle), 1));
        // a short window: the first row scrolls out of it and back
        for (int p : new int[]{9, 4, 0}) {
            list.scrollToPosition(p);
            // A 300 px window shows only a few rows. Scrolling to 9 and 4 moves row 0 out of view,
            // and scrolling back to 0 binds it again.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 300);
        }
        TextView oppose = (TextView) row(recycler(item(v, 0), R.id.vote_recycle), 1);
        // The oppose colour after rebinding shows that the choice was restored when the row was
        // bound again.
        assertEquals(ContextCompat.getColor(app, R.color.color_fd9a33), oppose.getCurrentTextColor());

        recycler(v, R.id.recycleview);
        // Dragging up 200 loads the next page.
        drag(v.findViewById(R.id.smart_refresh), -200);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 12);
        View last = item(v, 11);
        click(row(recycler(last, R.id.vote_recycle), 0));
        click(last.findViewById(R.id.tv_config));
        // The confirm button in the newest dialog casts the vote on the last resolution.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_config));
        settle();
        assertEquals("投票成功", lastToast());
        // After the vote only page 1 is loaded again, so the count drops from 12 to 10.
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
