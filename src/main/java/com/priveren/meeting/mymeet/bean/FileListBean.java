/*
 * Holds an agenda's attachments, each with its id, name, query type and salt as sent, plus three
 * separate pieces of download state that code sets: the isDownload flag, the process percentage
 * and a DownloadType. Only isDownLoading is derived, from process alone, so the flag and the enum
 * are kept in step only by whoever sets them.
 */
package com.priveren.meeting.mymeet.bean;

import java.util.List;

/**
 * Response body of the findAgendaList request: an agenda's attachments. Each one carries its own
 * download state.
 */
public class FileListBean {
    private List<AgendaAffixListBean> agendaAffixList;

    public List<AgendaAffixListBean> getAgendaAffixList() {
        return agendaAffixList;
    }

    /**
     * A separate enum from SearchBean.DownloadType; the two are not interchangeable.
     */
    public enum DownloadType {
        NOT_DOWNLOADED, DOWNLOADING, DOWNLOADED
    }

    public static class AgendaAffixListBean {
        private String fileId;
        private String fileName;
        private String queryType;
        private String salt;
        private boolean isDownload;
        private int process;
        private DownloadType downloadType;

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getQueryType() {
            return queryType;
        }

        public String getSalt() {
            return salt;
        }

        public boolean getIsDownload() {
            return isDownload;
        }

        public void setIsDownload(boolean isDownload) {
            this.isDownload = isDownload;
        }

        public int getProcess() {
            return process;
        }

        public void setProcess(int process) {
            this.process = process;
        }

        /**
         * True strictly between 0 and 100: 0 and 100 both give false, 50 gives true.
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
