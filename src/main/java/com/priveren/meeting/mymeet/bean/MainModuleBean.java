/*
 * Holds the list of meeting types, each with an id, name, logo and a flag string, all as sent and
 * read only through getters. The flag meaning is set out on the field itself.
 */
package com.priveren.meeting.mymeet.bean;

import java.util.List;

/**
 * Response body of the findMeetingType request.
 */
public class MainModuleBean {
    private List<MeetingTypeListBean> meetingTypeList;

    public List<MeetingTypeListBean> getMeetingTypeList() {
        return meetingTypeList;
    }

    public static class MeetingTypeListBean {
        private String typeId;
        private String typeName;
        private String typeLogo;
        /**
         * "1" marks the type with a red dot.
         */
        private String typeFlag;

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTypeLogo() {
            return typeLogo;
        }

        public String getTypeFlag() {
            return typeFlag;
        }
    }
}
