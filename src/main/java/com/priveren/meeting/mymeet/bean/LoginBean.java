/*
 * Holds the login response's user id, session id, user name and flag, all as Strings and only
 * readable through getters.
 */
package com.priveren.meeting.mymeet.bean;

/**
 * Response body of the login request.
 */
public class LoginBean {
    private String userId;
    private String sessionId;
    private String userName;
    private String flag;

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFlag() {
        return flag;
    }
}
