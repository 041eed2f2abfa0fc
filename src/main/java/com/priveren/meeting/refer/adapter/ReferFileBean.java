/*
 * Holds the list of attachment entries behind the file list and search screens, plus each entry's
 * download state. An entry tracks that state in three ways: the DownloadType enum, the process
 * percentage and the isDownLoad flag. The adapters pick the row label from downloadType and decide
 * clickability from isDownLoading, which reads only process.
 */
package com.priveren.meeting.refer.adapter;

import java.util.List;

public class ReferFileBean {


    /**
     * Entries in display order; each adapter row shows its position in this list plus one.
     */
    private List<AgendaAffixListBean> agendaAffixList;

    public List<AgendaAffixListBean> getAgendaAffixList() {
        return agendaAffixList;
    }

    public void setAgendaAffixList(List<AgendaAffixListBean> agendaAffixList) {
        this.agendaAffixList = agendaAffixList;
    }

    /**
     * Label state for a row; a null value is handled by the adapters the same way as
     * NOT_DOWNLOADED.
     */
    public enum DownloadType {
        NOT_DOWNLOADED, DOWNLOADING, DOWNLOADED
    }

    public static class AgendaAffixListBean {
        private int process; //下载进度 0或者大于等于100代表未在下载或者下载完成
        /**
         * Set true on a successful download, but the adapters choose the row label from
         * downloadType, not from this flag.
         */
        private boolean isDownLoad;
        private String fileId;
        private String updateTime;
        private String fileName;
        /**
         * Passed with fileName and fileId to DecryUtil.decryData once the download succeeds.
         */
        private String salt;
        private String queryType;
        private DownloadType downloadType;


        public int getProcess() {
            return process;
        }

        public void setProcess(int process) {
            this.process = process;
        }

        public boolean isDownLoad() {
            return isDownLoad;
        }

        public void setDownLoad(boolean downLoad) {
            isDownLoad = downLoad;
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

        public String getQueryType() {
            return queryType;
        }

        public void setQueryType(String queryType) {
            this.queryType = queryType;
        }

        /**
         * True only strictly between 0 and 100, so 50 gives true while 0 (idle) and 100 (finished)
         * give false.
         */
        public boolean isDownLoading() {
            return process > 0 && process < 100;
        }

        public DownloadType getDownloadType() {
            return downloadType;
        }

        public void setDownloadType(DownloadType downloadType) {
            this.downloadType = downloadType;
        }
    }
}
