package com.priveren.meeting.mymeet.bean;

/**
 * Error response: the server's message.
 */
public class EasyBean {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
