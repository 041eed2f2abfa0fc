/*
 * Holds the parsed attachment list of a meeting, one AgendaAffixBean per file, and the
 * DownloadType states a row moves through. Besides the server fields, each bean carries client
 * state (isDownload, process, position, downloadType). The adapter and fragment set that state
 * while they list and download files.
 */
package com.priveren.meeting.mater.bean;

import java.util.List;

/**
 * 会议附件查询
 */
public class MaterListBean {
    private List<AgendaAffixBean> agendaAffixList;

    public List<AgendaAffixBean> getAgendaAffixList() {
        return agendaAffixList;
    }

    public void setAgendaAffixList(List<AgendaAffixBean> agendaAffixList) {
        this.agendaAffixList = agendaAffixList;
    }

    /**
     * One attachment; position is the 1-based display index that the fragment assigns when the
     * list loads.
     */
    public static class AgendaAffixBean {
        private String fileId;

        private String fileName;

        private String queryType;

        private String updateTime;

        private String salt;

        private boolean isDownload;

        /**
         * Download percentage, 0 when idle or after a failure; isDownLoading reads it.
         */
        private int process;

        private int position;

        /**
         * Null until set; the adapter and fragment treat null the same as NOT_DOWNLOADED.
         */
        private DownloadType downloadType;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getProcess() {
            return process;
        }

        public void setProcess(int process) {
            this.process = process;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getSalt() {
            return salt;
        }

        public void setSalt(String salt) {
            this.salt = salt;
        }

        public String getQueryType() { return queryType; }

        public void setQueryType(String queryType) {
            this.queryType = queryType;
        }

        public boolean isDownload() {
            return isDownload;
        }

        public void setDownload(boolean download) {
            isDownload = download;
        }

        /**
         * True only from 1 to 99: 1 (just started) and 45 count as in progress, while 0 (idle) and
         * 100 (finished) do not.
         */
        public boolean isDownLoading() {
            return getProcess() > 0 && getProcess() < 100;
        }

        public DownloadType getDownloadType() {
            return downloadType;
        }

        public void setDownloadType(DownloadType downloadType) {
            this.downloadType = downloadType;
        }
    }

    public enum DownloadType {
        NOT_DOWNLOADED, DOWNLOADING, DOWNLOADED
    }
}
