package com.solvovan.mifm.events;

/**
 * 播放出错，id 为专辑 id
 */
public class MediaErrorEvent {
    public final String id;

    public MediaErrorEvent(String id) {
        this.id = id;
    }

    public String getMediaId() {
        return id;
    }
}
