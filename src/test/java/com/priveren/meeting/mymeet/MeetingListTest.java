/*
 * Checks the meetings of one type through the UI: current and past tabs, paging, search, unread
 * badges and failed loads. openType starts logged in, waits for the three types, taps one and
 * keeps the activity in the field a, from which later checks read the red dot. The numbers follow
 * the stub server's data: the first type has twelve current meetings shown ten per page, and three
 * past ones. Tab switches, pull-to-refresh and load-more are each followed by a wait on the row
 * count, since the list fills only after its request returns.
 */
package com.priveren.meeting.mymeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.view.MeetDetListFragment;
import com.priveren.meeting.mymeet.view.MeetListFragment;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.mymeet.view.MyMeetMainFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;

/** Job 8: the meetings of a type (MeetListFragment), reached from the type list. */
public class MeetingListTest extends AppTestCase {

    /**
     * Set by openType, which every test calls first.
     */
    private MyMeetActivity a;

    /** The meetings screen; the host gets an external storage dir for PermitUtil's storage check. */
    private View openType(int row) {
        a = startLoggedIn();
        View types = topFragment(a).getView();
        // All three types must load before a row is tapped.
        waitFor("types", () -> recycler(types, R.id.recycleview).getAdapter().getItemCount() == 3);
        click(row(recycler(types, R.id.recycleview), row));
        assertTrue(topFragment(a) instanceof MeetListFragment);
        return topFragment(a).getView();
    }

    private int rows(View v) {
        return ((RecyclerView) v.findViewById(R.id.recycleview)).getAdapter().getItemCount();
    }

    private String shown(View v, int id) {
        // A hidden view reads as "", so a hidden badge and an empty one look the same to the
        // checks.
        return v.findViewById(id).getVisibility() == View.VISIBLE ? ((TextView) v.findViewById(id)).getText().toString() : "";
    }

    @Test
    public void tabsSearchRefreshAndLoadMoreWithUnreadBadges() {
        View v = openType(0);
        assertEquals("党委会", shown(v, R.id.tv_meetname));
        waitFor("page 1", () -> rows(v) == 10);
        // Badges count unread meetings per tab: 3 current and 1 past.
        assertEquals("3", shown(v, R.id.iv_red_now));
        assertEquals("1", shown(v, R.id.iv_red_pre));
        RecyclerView list = recycler(v, R.id.recycleview);
        assertEquals("[党委会第1次会议, 会议地点: 总部大楼3楼第一会议室]", texts(row(list, 0)).subList(0, 2).toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_red).getVisibility());
        // A read meeting's iv_red is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.iv_red).getVisibility());

        View smart = v.findViewById(R.id.smart_refresh);
        // Load-more is pulled only once the last row is on screen; idle lets the scroll apply
        // first.
        list.scrollToPosition(9);
        idle();
        drag(smart, -200);
        // Page 2 adds the last two meetings, 12 rows in all.
        waitFor("page 2", () -> rows(v) == 12);
        assertEquals("党委会第12次会议", texts(row(list, 11)).get(0));
        list.scrollToPosition(0);
        idle();
        drag(smart, 200);
        // Refresh loads page 1 again in place of the list, so the count drops back to 10.
        waitFor("refreshed page 1", () -> rows(v) == 10);

        click(v.findViewById(R.id.tv_pre));
        waitFor("past meetings", () -> rows(v) == 3);
        assertEquals("党委会专题会议（一）", texts(row(recycler(v, R.id.recycleview), 0)).get(0));
        ((EditText) v.findViewById(R.id.et_srarch)).setText("第二会议室");
        // The search runs on the past tab, which is the one shown.
        click(v.findViewById(R.id.iv_search));
        waitFor("search", () -> rows(v) == 1);
        assertEquals("党委会专题会议（二）", texts(row(recycler(v, R.id.recycleview), 0)).get(0));
        ((EditText) v.findViewById(R.id.et_srarch)).setText("没有这个会");
        click(v.findViewById(R.id.iv_search));
        waitFor("empty view", () -> v.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        // A search with no hits shows rl_empty and hides the refresh layout.
        assertEquals(View.GONE, smart.getVisibility());
    }

    /** Opening a meeting reads it: each list shown again (popped back to) reloads its badges. */
    @Test
    public void readingTheUnreadMeetingsClearsBadgesAndRedDot() {
        View v = openType(0);
        waitFor("page 1", () -> rows(v) == 10);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_red_oval).getVisibility());
        // Reads current rows 0, 1 and 4, switches to the past tab (the -1) and reads its row 0:
        // four openings, one per unread meeting, 3 current plus 1 past.
        for (int i : new int[]{0, 1, 4, -1, 0}) {
            if (i < 0) {
                click(v.findViewById(R.id.tv_pre));
                waitFor("past meetings", () -> rows(v) == 3);
                continue;
            }
            click(row(recycler(v, R.id.recycleview), i));
            assertTrue(topFragment(a) instanceof MeetDetListFragment);
            idle();
            click(topFragment(a).getView().findViewById(R.id.iv_back));
            settle(); // the list shown again reloads
        }
        waitFor("badges gone", () -> shown(v, R.id.iv_red_now).isEmpty() && shown(v, R.id.iv_red_pre).isEmpty());
        click(v.findViewById(R.id.iv_back));
        assertTrue(topFragment(a) instanceof MyMeetMainFragment);
        // Back on the types, the activity's red dot and the first type's dot are GONE once nothing
        // is unread.
        waitFor("red dot gone", () -> a.findViewById(R.id.iv_red_oval).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(recycler(topFragment(a).getView(), R.id.recycleview), 0).findViewById(R.id.iv_red).getVisibility());
    }

    /** A failed refresh or load-more ends its spinner and says so; the next load-more asks for that page again. */
    @Test
    public void failedRefreshAndLoadMoreEndAndThePageLoadsLater() {
        View v = openType(0);
        waitFor("page 1", () -> rows(v) == 10);
        SmartRefreshLayout smart = v.findViewById(R.id.smart_refresh);
        // The real URL is kept so a later load-more can succeed.
        String url = SPUtils.getInstance().getString("net_url");
        SPUtils.getInstance().put("net_url", NOWHERE);
        drag(smart, 200);
        waitFor("refresh failed", () -> smart.getState() == RefreshState.None && "加载失败".equals(lastToast()));
        recycler(v, R.id.recycleview).scrollToPosition(9);
        idle();
        drag(smart, -200);
        // A failed load-more is only checked by its spinner ending.
        waitFor("load-more failed", () -> smart.getState() == RefreshState.None);
        SPUtils.getInstance().put("net_url", url);
        drag(smart, -200);
        // The retry still brings page 2 and 12 rows, so the failure did not advance the page
        // number.
        waitFor("page 2", () -> rows(v) == 12);
    }

    /** After the last page of one tab, the other tab's later pages still load. */
    @Test
    public void loadMoreAfterTheLastPageAndATabSwitch() {
        View v = openType(0);
        waitFor("page 1", () -> rows(v) == 10);
        View smart = v.findViewById(R.id.smart_refresh);
        recycler(v, R.id.recycleview).scrollToPosition(9);
        idle();
        drag(smart, -200);
        // Page 2 is the last page of the current tab.
        waitFor("page 2, the last", () -> rows(v) == 12);
        click(v.findViewById(R.id.tv_pre));
        waitFor("past meetings", () -> rows(v) == 3);
        click(v.findViewById(R.id.tv_now));
        // Coming back to the current tab loads page 1 again, 10 rows.
        waitFor("current page 1", () -> rows(v) == 10);
        recycler(v, R.id.recycleview).scrollToPosition(9);
        idle();
        drag(smart, -200);
        // Load-more works again, so the end of data reached before does not carry over a tab
        // switch.
        waitFor("page 2 again", () -> rows(v) == 12);
    }
}
