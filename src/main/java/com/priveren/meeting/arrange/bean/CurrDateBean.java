package com.priveren.meeting.arrange.bean;

import java.util.List;

/**
 * Response body of the findMeetingByDate request: the meetings of one day.
 */
public class CurrDateBean {
    private List<MeetingListBean> meetingList;

    public List<MeetingListBean> getMeetingList() {
        return meetingList;
    }

    public static class MeetingListBean {
        private String meetingId;
        private String meetingName;
        private String startDate;
        private String endDate;
        private String address;
        private String typeFlag;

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
