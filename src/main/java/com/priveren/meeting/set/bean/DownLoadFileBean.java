package com.priveren.meeting.set.bean;

/**
 * A file on disk: its name and absolute path.
 */
public class DownLoadFileBean {
    private String fileName;
    private String path;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
