package com.priveren.meeting.http;

import java.io.Serializable;

/**
 * Implements Serializable so instances can travel in an Intent extra or Bundle.
 */
public class DownLoadBean implements Serializable{
}
