/*
 * Empty public class in the http package; it declares no fields or methods.
 */
package com.priveren.meeting.http;

public class HttpMethods {
}
