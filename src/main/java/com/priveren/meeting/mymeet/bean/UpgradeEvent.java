/*
 * Carries the download address of an upgrade package, set at construction and changeable through
 * its setter.
 */
package com.priveren.meeting.mymeet.bean;

public class UpgradeEvent {

    private String downApkUrl;

    public UpgradeEvent(String downApkUrl) {
        this.downApkUrl = downApkUrl;
    }

    public String getDownApkUrl() {
        return downApkUrl;
    }

    public void setDownApkUrl(String downApkUrl) {
        this.downApkUrl = downApkUrl;
    }
}
