package com.priveren.meeting.params;

/**
 * Request body type of HttpServices.assignRoom, which nothing calls; it carries nothing.
 */
public class LoginParams {
}
