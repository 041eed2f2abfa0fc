/*
 * Holds one page of meetings together with two unread counts. MeetingListBean is the base of the
 * meeting items in CurrDateBean and YearArrangeBean, so a field added or changed here also changes
 * the items of those two responses.
 */
package com.priveren.meeting.mymeet.bean;

import java.util.List;

/**
 * Response body of the findMeetingList request: one page of meetings and the unread counts of
 * both tabs.
 */
public class MeetListBean {
    private List<MeetingListBean> meetingList;
    /**
     * Unread counts of the current and former tabs; 0 when the response leaves them out.
     */
    private int currentUnreadCount;
    private int formerUnreadCount;

    public List<MeetingListBean> getMeetingList() {
        return meetingList;
    }

    public int getCurrentUnreadCount() {
        return currentUnreadCount;
    }

    public int getFormerUnreadCount() {
        return formerUnreadCount;
    }

    public static class MeetingListBean {
        private String meetingId;
        private String meetingName;
        /**
         * Start and end dates are kept as the server's Strings, with no parsing.
         */
        private String startDate;
        private String endDate;
        private String address;
        private String typeFlag;//"1" 未读

        public String getMeetingId() {
            return meetingId;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getAddress() {
            return address;
        }

        public String getTypeFlag() {
            return typeFlag;
        }
    }
}
