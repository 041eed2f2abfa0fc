/*
 * Pairs a position fixed at construction with a click flag that starts false; both can be changed
 * through setters.
 */
package com.priveren.meeting.mymeet.bean;

public class VoteItemBean {

    private boolean isClick = false;

    private int pos;

    public VoteItemBean(int pos) {
        this.pos = pos;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
