// Stand-in for com.haibin.calendarview.CalendarView: a drawn month grid (Sunday first, months 1-based).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
    private final int curYear, curMonth, curDay;
    private int year, month;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GregorianCalendar now = new GregorianCalendar();
        curYear = year = now.get(GregorianCalendar.YEAR);
        curMonth = month = now.get(GregorianCalendar.MONTH) + 1;
        curDay = now.get(GregorianCalendar.DAY_OF_MONTH);
        selected = day(curDay);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    /** Single selection is the only mode of this view. */
    public void setSelectSingleMode() {
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        invalidate();
    }

    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month);
        select(day, false);
    }

    public void scrollToNext() {
        showMonth(year, month + 1);
    }

    public void scrollToPre() {
        showMonth(year, month - 1);
    }

    private GregorianCalendar first() {
        return new GregorianCalendar(year, month - 1, 1);
    }

    private Calendar day(int d) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(d);
        return c;
    }

    private void showMonth(int y, int m) {
        GregorianCalendar c = new GregorianCalendar(y, m - 1, 1);
        y = c.get(GregorianCalendar.YEAR);
        m = c.get(GregorianCalendar.MONTH) + 1;
        if (y == year && m == month) {
            return;
        }
        year = y;
        month = m;
        invalidate();
        if (monthListener != null) {
            monthListener.onMonthChange(y, m);
        }
    }

    private void select(int d, boolean isClick) {
        selected = day(d);
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = (int) (6 * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rows, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        GregorianCalendar first = first();
        int off = first.get(GregorianCalendar.DAY_OF_WEEK) - 1;
        float w = getWidth() / 7f, h = getHeight() / 6f, r = Math.min(w, h) / 2.4f;
        paint.setTextSize(r * 0.8f);
        for (int d = 1; d <= first.getActualMaximum(GregorianCalendar.DAY_OF_MONTH); d++) {
            float x = ((off + d - 1) % 7 + 0.5f) * w, y = ((off + d - 1) / 7 + 0.5f) * h;
            String key = day(d).toString();
            boolean sel = selected != null && key.equals(selected.toString());
            if (sel) {
                paint.setColor(0xFF2196F3);
                canvas.drawCircle(x, y, r, paint);
            }
            Calendar scheme = schemes.get(key);
            if (scheme != null) {
                paint.setColor(scheme.getSchemeColor());
                canvas.drawCircle(x, y + r * 0.7f, r / 6, paint);
            }
            boolean today = year == curYear && month == curMonth && d == curDay;
            paint.setColor(sel ? Color.WHITE : today ? 0xFF2196F3 : Color.BLACK);
            canvas.drawText(String.valueOf(d), x, y + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GregorianCalendar first = first();
            int col = (int) (event.getX() * 7 / getWidth()), row = (int) (event.getY() * 6 / getHeight());
            int d = row * 7 + col - first.get(GregorianCalendar.DAY_OF_WEEK) + 2;
            if (col < 7 && row < 6 && d >= 1 && d <= first.getActualMaximum(GregorianCalendar.DAY_OF_MONTH)) {
                select(d, true);
            }
        }
        return true;
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls onCalendarOutOfRange, since it keeps no date range; in the library
         * it is called when a date outside the set range is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
