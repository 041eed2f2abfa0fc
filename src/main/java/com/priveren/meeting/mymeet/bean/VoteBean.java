/*
 * Holds a list of voter rows parsed into nested objects. Each row carries an agenda id plus text
 * fields for the voter and the vote. It also has two int fields, clickPos and clickRecord, which
 * start at -1 and 0 and change only through their setters.
 */
package com.priveren.meeting.mymeet.bean;

import java.util.List;

public class VoteBean {
    /**
     * Can be null if nothing sets it, because no default list is created here.
     */
    private List<VotersListBean> votersList;

    public List<VotersListBean> getVotersList() {
        return votersList;
    }

    public void setVotersList(List<VotersListBean> votersList) {
        this.votersList = votersList;
    }

    /**
     * One voter row. agendaId is an int, while voterId, voted, resolution and votersVel are kept
     * as text exactly as supplied.
     */
    public static class VotersListBean {
        /**
         * Starts at -1, which is below any zero-based list index, and keeps that value until
         * setClickPos stores another.
         */
        private int clickPos = -1;
        /**
         * Starts at zero; nothing in this class changes it except setClickRecord.
         */
        private int clickRecord = 0;
        private int agendaId;
        private String resolution;
        private String voterId;
        private String voted;
        private String votersVel;

        public int getClickRecord() {
            return clickRecord;
        }

        public void setClickRecord(int clickRecord) {
            this.clickRecord = clickRecord;
        }

        public int getClickPos() {
            return clickPos;
        }

        public void setClickPos(int clickPos) {
            this.clickPos = clickPos;
        }

        public int getAgendaId() {
            return agendaId;
        }

        public void setAgendaId(int agendaId) {
            this.agendaId = agendaId;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public String getVoterId() {
            return voterId;
        }

        public void setVoterId(String voterId) {
            this.voterId = voterId;
        }

        public String getVoted() {
            return voted;
        }

        public void setVoted(String voted) {
            this.voted = voted;
        }

        public String getVotersVel() {
            return votersVel;
        }

        public void setVotersVel(String votersVel) {
            this.votersVel = votersVel;
        }
    }
}
