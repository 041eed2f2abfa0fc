/*
 * Server address constants for the test, production and UAT environments, each with a service base
 * and a file-download base; OkhttpMethod picks a pair from the "net_url" setting.
 */
package com.priveren.meeting.http;

public interface URLUtils {

    /**
     * 测试环境接口地址
     */
    String BASE_URL_TEST = "https://dev.meeting.example/kmhy/services/";
    //    测试环境文件下载地址
    String BASE_DOWNLOAD_URL_TEST = "https://dev.meeting.example/kmhy/";

    /**
     * 生产环境接口地址
     */
    String BASE_URL_FORMAL = "https://prod.meeting.example/cs/services/";
    //    生产环境文件下载地址
    String BASE_DOWNLOAD_URL_FORMAL = "https://prod.meeting.example/cs/";

    // UAT 环境
    String BASE_URL_UAT = "https://uat.meeting.example:8443/kmcs/";
    String BASE_DOWNLOAD_URL_UAT = "https://uat.meeting.example:8443/kmhy/";


    /**
     * These two aliases name the test pair.
     */
    String BASE_URL = BASE_URL_TEST;
    String BASE_DOWNLOAD_URL = BASE_DOWNLOAD_URL_TEST;


}
