package com.priveren.meeting.arrange.bean;

import java.util.List;

/**
 * Response body of the findMeetingDateMonth request: the days of a month that have meetings.
 */
public class CurrMonthBean {
    private List<MeetingMonthListBean> meetingMonthList;

    public List<MeetingMonthListBean> getMeetingMonthList() {
        return meetingMonthList;
    }

    public static class MeetingMonthListBean {
        private String date;//yyyy-MM-dd

        public String getDate() {
            return date;
        }
    }
}
