/*
 * Carries a category id and a folder id as an EventBus event. ReferMainFragment copies both into
 * its query fields on the main thread and then fetches that folder's files.
 */
package com.priveren.meeting.refer.bean;

public class ClickFirstBean {
    private String typeId;//参考资料分类id
    private String folderId;//	文件夹id

    public ClickFirstBean(String typeId, String folderId) {
        this.typeId = typeId;
        this.folderId = folderId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }
}
