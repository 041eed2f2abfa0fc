/*
 * Drives the arrangement tab after a logged-in start. It checks the year and date headers, waits
 * for the year's and the day's meeting lists, and requires the calendar to mark exactly the days
 * that the year list's meetings cover. It then taps a free day and today, changes month, opens a
 * meeting's agenda and goes back, and uses both year pickers. Marks are read from pixels: the
 * calendar is drawn to a bitmap and the point just below each day's cell centre is tested for the
 * mark colour. cell, marked and meetingDays must therefore agree on one grid layout.
 */
package com.priveren.meeting.arrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.priveren.meeting.AppTestCase;
import com.priveren.meeting.R;
import com.priveren.meeting.arrange.view.ArrangeMainFragment;
import com.priveren.meeting.mymeet.view.MeetDetListFragment;
import com.priveren.meeting.mymeet.view.MyMeetActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Set;
import java.util.TreeSet;

/** Job 15: the arrangement tab (ArrangeMainFragment): the year's meetings, the calendar, a day's meetings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrangementTest extends AppTestCase {

    /**
     * The arrangement fragment's root view. The test sets it before any helper below reads it.
     */
    private View v;

    private String text(int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter's item count without laying the list out.
     */
    private int count(int list) {
        return ((RecyclerView) v.findViewById(list)).getAdapter().getItemCount();
    }

    /** The calendar stand-in's grid: 7 columns, 6 rows, Sunday first; {x, y} of a day's centre. */
    private float[] cell(CalendarView c, YearMonth ym, int day) {
        // Index into the grid, counting from the top-left cell. getValue is 1 for Monday through 7
        // for Sunday, so % 7 puts Sunday in column 0. For a month starting on Wednesday (3), day
        // 10 is index 12: column 5, row 1.
        int i = ym.atDay(1).getDayOfWeek().getValue() % 7 + day - 1;
        // The centre is half a cell into its column and row; the height is split into six rows.
        return new float[]{(i % 7 + 0.5f) * c.getWidth() / 7f, (i / 7 + 0.5f) * c.getHeight() / 6f};
    }

    /** The days drawn with a meeting mark (a green dot under the number). */
    private Set<Integer> marked(CalendarView c, YearMonth ym) {
        Bitmap b = Bitmap.createBitmap(c.getWidth(), c.getHeight(), Bitmap.Config.ARGB_8888);
        c.draw(new Canvas(b));
        // Offset from the cell centre down to the mark, as a fraction of the cell's shorter side.
        float dot = Math.min(c.getWidth() / 7f, c.getHeight() / 6f) / 2.4f * 0.7f;
        Set<Integer> out = new TreeSet<>();
        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
            float[] p = cell(c, ym, d);
            // Only an exact match of the opaque colour counts, so an anti-aliased edge or another
            // colour reads as unmarked.
            if (b.getPixel((int) p[0], (int) (p[1] + dot)) == 0xFF40db25) out.add(d);
        }
        return out;
    }

    /** The days of a month that the year list's meetings ("start ~ end") cover. */
    private Set<Integer> meetingDays(YearMonth ym) {
        RecyclerView list = recycler(v, R.id.year_recycleview);
        Set<Integer> out = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Text 1 of each row is taken as the "start ~ end" span. Each side's first 10
            // characters are parsed as yyyy-MM-dd.
            String[] span = texts(row(list, i)).get(1).split(" ~ ");
            LocalDate end = LocalDate.parse(span[1].substring(0, 10));
            // Every day from start to end inclusive is counted if it falls in the month, so a
            // meeting crossing a month boundary marks days in both months.
            for (LocalDate d = LocalDate.parse(span[0].substring(0, 10)); !d.isAfter(end); d = d.plusDays(1)) {
                if (YearMonth.from(d).equals(ym)) out.add(d.getDayOfMonth());
            }
        }
        return out;
    }

    private void tap(CalendarView c, YearMonth ym, int day) {
        float[] p = cell(c, ym, day);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap on that day's cell.
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        idle();
    }

    /** Opens a year picker and picks one of its rows (this year first, then the five before). */
    private void pickYear(int picker, int row) {
        click(v.findViewById(picker));
        Dialog pop = ShadowDialog.getLatestDialog();
        // recycler lays the popup's list out 1080 px wide so that row() can find its view holders.
        RecyclerView years = recycler(pop.getWindow().getDecorView(), R.id.recycleview);
        assertEquals(6, years.getAdapter().getItemCount());
        click(row(years, row));
    }

    @Test
    public void yearMeetingsCalendarMarksAndDayMeetings() {
        MyMeetActivity a = startLoggedIn();
        click(a.findViewById(R.id.rl_meet_plan));
        // The tab switch must show the fragment within click's idle, before any wait.
        assertTrue(topFragment(a) instanceof ArrangeMainFragment);
        v = topFragment(a).getView();
        CalendarView cal = v.findViewById(R.id.calendarView);
        LocalDate today = LocalDate.now();
        YearMonth ym = YearMonth.from(today);
        String year = today.getYear() + "年";
        assertEquals(year, text(R.id.tv_date_year));
        assertEquals(year + today.getMonthValue() + "月" + today.getDayOfMonth() + "日", text(R.id.tv_choose_date));
        // Replies arrive on network threads, so the test polls the main looper instead of idling
        // for a fixed time.
        waitFor("year and day lists", () -> count(R.id.year_recycleview) > 0 && count(R.id.curr_recycleview) > 0);
        assertEquals("党委会第1次会议", texts(row(recycler(v, R.id.curr_recycleview), 0)).get(0));
        // Polls until the drawn marks equal the covered days, because marks only appear after the
        // month's data reaches the calendar.
        waitFor("this month's marks", () -> marked(cal, ym).equals(meetingDays(ym)));
        assertTrue(marked(cal, ym).contains(today.getDayOfMonth()));

        // a day without meetings, then today again
        int free = 1;
        while (meetingDays(ym).contains(free)) free++;
        // free is the first day of the month without meetings, found by counting up from 1.
        tap(cal, ym, free);
        assertEquals(year + ym.getMonthValue() + "月" + free + "日", text(R.id.tv_choose_date));
        waitFor("no meetings that day", () -> v.findViewById(R.id.rl_empty_currdate).getVisibility() == View.VISIBLE);
        tap(cal, ym, today.getDayOfMonth());
        waitFor("today's meetings", () -> v.findViewById(R.id.curr_recycleview).getVisibility() == View.VISIBLE);

        // another month of this year (the one with meetings, unless it is 1 January): its marks
        boolean next = ym.getMonthValue() == 1 || ym.getMonthValue() != 12 && !meetingDays(ym.plusMonths(1)).isEmpty();
        // In January the previous month belongs to last year, so next is forced. In December the
        // next month would, so the previous month is taken. Otherwise the test moves forward only
        // when next month has meetings.
        YearMonth other = next ? ym.plusMonths(1) : ym.minusMonths(1);
        // The arrow must both move the calendar and update tv_month to the new month.
        click(v.findViewById(next ? R.id.iv_next_mon : R.id.iv_pre_mon));
        assertEquals(other.getMonthValue() + "月", text(R.id.tv_month));
        waitFor("that month's marks", () -> marked(cal, other).equals(meetingDays(other)));

        // a meeting of the year opens its agenda
        RecyclerView list = recycler(v, R.id.year_recycleview);
        int i = 0;
        while (!texts(row(list, i)).get(0).equals("党委会第1次会议")) i++;
        click(row(list, i));
        assertTrue(topFragment(a) instanceof MeetDetListFragment);
        View agenda = topFragment(a).getView();
        // Waits until the opened meeting's agenda list holds three items.
        waitFor("agenda", () -> recycler(agenda, R.id.recycleview).getAdapter().getItemCount() == 3);
        click(agenda.findViewById(R.id.iv_back));
        assertTrue(topFragment(a) instanceof ArrangeMainFragment);

        // the year pickers: five years back has no meetings; the calendar's jumps to that year
        pickYear(R.id.rl_data_choose, 5);
        // Row 5 is five years back, because row 0 is this year.
        assertEquals((today.getYear() - 5) + "年", text(R.id.tv_date_year));
        waitFor("empty year", () -> v.findViewById(R.id.rl_empty_year).getVisibility() == View.VISIBLE);
        pickYear(R.id.rl_data_choose, 0);
        waitFor("this year again", () -> v.findViewById(R.id.year_recycleview).getVisibility() == View.VISIBLE);
        // rl_top_year is the calendar's own picker. Row 1 is last year, and the chosen date moves
        // to the 1st of today's month in that year.
        pickYear(R.id.rl_top_year, 1);
        String last = (today.getYear() - 1) + "年";
        assertEquals(last, texts(v.findViewById(R.id.rl_top_year)).get(0));
        assertEquals(last + today.getMonthValue() + "月1日", text(R.id.tv_choose_date));
        // For that date last year, the day list is expected to show its empty view.
        waitFor("no meetings that day", () -> v.findViewById(R.id.rl_empty_currdate).getVisibility() == View.VISIBLE);
    }
}
