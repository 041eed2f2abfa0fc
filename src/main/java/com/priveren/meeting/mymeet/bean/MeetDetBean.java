/*
 * Holds a meeting's agenda as parsed from a JSON response, with one nested object per agenda item.
 * MeetDetListFragment builds it with GsonUtils.fromJson and numbers each item through position
 * before it lists the item.
 */
package com.priveren.meeting.mymeet.bean;

import java.util.List;

public class MeetDetBean {
    /**
     * Can be null when the response has no list, so callers check for null and for empty before
     * they use it.
     */
    private List<AgendaListBean> agendaList;

    public List<AgendaListBean> getAgendaList() {
        return agendaList;
    }

    public void setAgendaList(List<AgendaListBean> agendaList) {
        this.agendaList = agendaList;
    }

    /**
     * One agenda row; most fields stay as text because Gson fills them straight from the response.
     */
    public static class AgendaListBean {
        /**
         * After parsing, MeetDetListFragment overwrites this with 1, 2, 3 and so on in list order,
         * so any value that came from the JSON is replaced.
         */
        private int position;
        private String agendaName;
        private String startDate;
        private String endDate;
        /**
         * Text, not a number: the fragment treats empty as no attachments and otherwise parses it,
         * opening the file list only when the count is above zero.
         */
        private String fileCounts;
        private String canVote;
        /**
         * Passed as the "id" argument when the vote or file screen is opened for this item.
         */
        private int agendaId;
        private String voted;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getAgendaName() {
            return agendaName;
        }

        public void setAgendaName(String agendaName) {
            this.agendaName = agendaName;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public int getAgendaId() {
            return agendaId;
        }

        public void setAgendaId(int agendaId) {
            this.agendaId = agendaId;
        }

        public String getFileCounts() {
            return fileCounts;
        }

        public void setFileCounts(String fileCounts) {
            this.fileCounts = fileCounts;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getCanVote() {
            return canVote;
        }

        public void setCanVote(String canVote) {
            this.canVote = canVote;
        }


        public String getVoted() {
            return voted;
        }

        public void setVoted(String voted) {
            this.voted = voted;
        }
    }
}
