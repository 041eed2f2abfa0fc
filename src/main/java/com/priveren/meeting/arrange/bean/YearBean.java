package com.priveren.meeting.arrange.bean;

/**
 * Item of ChangeYearAdapter, which binds nothing from it.
 */
public class YearBean {
}
