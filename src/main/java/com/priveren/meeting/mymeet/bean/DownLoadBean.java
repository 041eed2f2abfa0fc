/*
 * Holds one download's progress number, its stage and two string tags as a value that is set once
 * through the constructor and then only read back through getters.
 */
package com.priveren.meeting.mymeet.bean;

import java.io.Serializable;

/**
 * Implements Serializable so instances can travel in an Intent extra or Bundle.
 */
public class DownLoadBean implements Serializable{
    /**
     * No range is checked here; the constructor stores whatever number it is given.
     */
    private int process;
    private DownloadType downloadType;
    private String id;
    private String from;

    public DownLoadBean(int process, DownloadType downloadType, String id, String from) {
        this.process = process;
        this.downloadType = downloadType;
        this.id = id;
        this.from = from;
    }

    public int getProcess() {
        return process;
    }

    public DownloadType getDownloadType() {
        return downloadType;
    }

    public String getId() {
        return id;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Every Java enum is Serializable, so this field does not stop the bean from being serialized.
     */
    public enum DownloadType {
        DOWNLOAD, DOWNLOADING, DOWNLOADED
    }
}
