package com.priveren.meeting.refer.bean;

/**
 * EventBus payload: ReferMainFragment highlights the second-level folder whose typeId is fileId.
 */
public class ClickFileBean {
    private String fileId;

    public ClickFileBean(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }
}
