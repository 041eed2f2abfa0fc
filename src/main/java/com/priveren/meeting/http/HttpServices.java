/*
 * Retrofit service whose two POST endpoints return RxJava 1 Observables of the response body and
 * send a SOAP XML Content-Type header.
 */
package com.priveren.meeting.http;

import com.priveren.meeting.params.LoginParams;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface HttpServices {
    //登录
    @Headers("Content-Type:application/soap+xml;charset=UTF-8")
    @POST("ManageProjectService?wsdl")
    Observable<String> login(@Body String body);

    //分配会议室
    @Headers("Content-Type:application/soap+xml;charset=UTF-8")
    @POST("ManagementService/doService")
    Observable<String> assignRoom(@Body LoginParams params);
}
