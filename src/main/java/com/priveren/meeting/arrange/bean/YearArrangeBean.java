package com.priveren.meeting.arrange.bean;

import com.priveren.meeting.mymeet.bean.MeetListBean;

import java.util.List;

/**
 * Response body of the findMeetingByYear request.
 */
public class YearArrangeBean {
    private List<MeetingListBean> meetingList;

    public List<MeetingListBean> getMeetingList() {
        return meetingList;
    }

    /** The same meeting item as a type's meeting list. */
    public static class MeetingListBean extends MeetListBean.MeetingListBean {
    }
}
