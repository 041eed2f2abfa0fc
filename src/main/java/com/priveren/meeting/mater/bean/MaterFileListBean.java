/*
 * Holds a page of meetings with their file counts, each item adding a selection flag kept beside
 * the response data. isChoose is the only field with a setter, so it is the one value code here
 * changes; fileCounts is kept as a String, not a number.
 */
package com.priveren.meeting.mater.bean;

import java.util.List;

/**
 * 会议文件数量查询: one page of meetings with their file counts.
 */
public class MaterFileListBean {
    private List<MeetingFileBean> meetingFileSizeList;

    public List<MeetingFileBean> getMeetingFileSizeList() {
        return meetingFileSizeList;
    }

    public static class MeetingFileBean {
        private String meetingId;
        private String meetingName;
        private String fileCounts;
        /**
         * Selection state set through setChoose, default false.
         */
        private boolean isChoose;

        public String getMeetingId() {
            return meetingId;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public String getFileCounts() {
            return fileCounts;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }
}
