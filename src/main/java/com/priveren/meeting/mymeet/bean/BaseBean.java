package com.priveren.meeting.mymeet.bean;

/**
 * Plain result of an update request; msg is "success" when it was done.
 */
public class BaseBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
