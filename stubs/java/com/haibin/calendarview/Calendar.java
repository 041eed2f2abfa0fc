// Stand-in for com.haibin.calendarview.Calendar: one day of the calendar view.
package com.haibin.calendarview;

public class Calendar {
    private int year, month, day, schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /** yyyyMMdd: the key of a day in the scheme map. */
    @Override
    public String toString() {
        return String.format("%04d%02d%02d", year, month, day);
    }
}
