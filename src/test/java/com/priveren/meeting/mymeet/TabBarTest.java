/*
 * Checks the six-tab bar of the meetings screen: each tab brings its fragment to the top, only the
 * chosen tab is highlighted and shows its chosen icon, and back twice on a tab leaves. The five
 * arrays are parallel and indexed by tab: the row tapped, its label, its icon view, the icon
 * resource it shows when chosen and the fragment expected on top. assertHighlight checks all six
 * rows each time, so a highlight left on a previous tab fails too.
 */
package com.priveren.meeting.mymeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.annot.view.AnnotMainFragment;
import com.priveren.meeting.arrange.view.ArrangeMainFragment;
import com.priveren.meeting.mater.view.MaterMainFragment;
import com.priveren.meeting.mymeet.view.MeetListFragment;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.mymeet.view.MyMeetMainFragment;
import com.priveren.meeting.refer.view.ReferMainFragment;
import com.priveren.meeting.set.view.SetMainFragment;

import org.junit.Test;

/** Job 23: the six tabs of the meetings screen, their highlight, and back twice to leave. */
public class TabBarTest extends AppTestCase {

    private static final int[] ROWS = {R.id.rl_mymeet, R.id.rl_set, R.id.rl_mater, R.id.rl_annot, R.id.rl_refer, R.id.rl_meet_plan};
    private static final int[] LABELS = {R.id.tv_mymeet, R.id.tv_set, R.id.tv_mater, R.id.tv_meet_annot, R.id.tv_refer, R.id.tv_meet_plan};
    private static final int[] ICONS = {R.id.iv_mymeet, R.id.iv_meet_set, R.id.iv_meet_mater, R.id.iv_meet_annot, R.id.iv_meet_refer, R.id.iv_meet_plan};
    /**
     * Tab 0's chosen icon is iv_mymeet rather than a "_choose" resource.
     */
    private static final int[] CHOSEN = {R.mipmap.iv_mymeet, R.mipmap.iv_set_choose, R.mipmap.iv_mater_choose,
            R.mipmap.iv_annot_choose, R.mipmap.iv_refer_choose, R.mipmap.iv_plan_choose};
    private static final Class<?>[] TABS = {MyMeetMainFragment.class, SetMainFragment.class, MaterMainFragment.class,
            AnnotMainFragment.class, ReferMainFragment.class, ArrangeMainFragment.class};

    /** A device with storage, all-files access (asked for by downloads on API 30+) and the install-time INTERNET grant (asked for by every request). */
    @Test
    public void eachTabShowsItsPageHighlightedAndBackTwiceLeaves() {
        FragmentActivity meet = startLoggedIn();
        assertEquals(MyMeetMainFragment.class, topFragment(meet).getClass());
        assertHighlight(meet, 0);
        // Visits each other tab and ends on tab 0, so tab 0 is checked at the start and again
        // after being chosen anew.
        for (int tab : new int[]{1, 2, 3, 4, 5, 0}) {
            click(meet.findViewById(ROWS[tab]));
            assertEquals(TABS[tab], topFragment(meet).getClass());
            assertHighlight(meet, tab);
            for (int i = 0; i < 6; i++) {
                // getCreatedFromResId gives the resource the icon's drawable was created from.
                int icon = shadowOf(((ImageView) meet.findViewById(ICONS[i])).getDrawable()).getCreatedFromResId();
                // Exactly the chosen tab shows its CHOSEN resource; each other icon shows
                // something else.
                assertEquals("icon " + i, i == tab, icon == CHOSEN[i]);
            }
        }

        // The first back only warns with a toast; the second finishes the activity.
        meet.onBackPressed();
        assertEquals("再按一次退出", lastToast());
        assertFalse(meet.isFinishing());
        meet.onBackPressed();
        assertTrue(meet.isFinishing());
    }

    /** Back on a screen opened from a tab closes that screen; on the tab it asks before leaving. */
    @Test
    public void backClosesAScreenOpenedFromATab() {
        MyMeetActivity meet = startLoggedIn();
        RecyclerView types = topFragment(meet).getView().findViewById(R.id.recycleview);
        waitFor("types", () -> types.getAdapter().getItemCount() == 3);
        click(row(types, 0));
        assertEquals(MeetListFragment.class, topFragment(meet).getClass());
        // Back on the meeting list opened from a tab pops to the types instead of warning.
        meet.onBackPressed();
        idle();
        assertEquals(MyMeetMainFragment.class, topFragment(meet).getClass());
        assertFalse(meet.isFinishing());
        meet.onBackPressed();
        assertEquals("再按一次退出", lastToast());
    }

    private static void assertHighlight(FragmentActivity meet, int tab) {
        for (int i = 0; i < 6; i++) {
            // Colours are ARGB: the chosen row is 0xFFFD9A33 with a white label, the others white
            // with a 0xFF666666 label.
            assertEquals("tab " + i, i == tab ? 0xFFFD9A33 : 0xFFFFFFFF, ((ColorDrawable) meet.findViewById(ROWS[i]).getBackground()).getColor());
            assertEquals("label " + i, i == tab ? 0xFFFFFFFF : 0xFF666666, ((TextView) meet.findViewById(LABELS[i])).getCurrentTextColor());
        }
    }
}
