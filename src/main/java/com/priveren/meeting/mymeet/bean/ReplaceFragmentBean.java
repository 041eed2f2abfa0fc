package com.priveren.meeting.mymeet.bean;

/**
 * EventBus event that MyMeetActivity subscribes to; it carries nothing.
 */
public class ReplaceFragmentBean {
}
