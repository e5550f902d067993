package com.solvovan.mifm.events;

/**
 * 开始播放，id 为专辑 id
 */
public class PlayStartEvent {
    public final String id;

    public PlayStartEvent(String id) {
        this.id = id;
    }

    public String getMediaId() {
        return id;
    }
}
