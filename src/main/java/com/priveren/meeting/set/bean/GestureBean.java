package com.priveren.meeting.set.bean;

/**
 * EventBus payload: whether the gesture lock is now on.
 */
public class GestureBean {
    private boolean state;

    public GestureBean(boolean state) {
        this.state = state;
    }

    public boolean isState() {
        return state;
    }
}
