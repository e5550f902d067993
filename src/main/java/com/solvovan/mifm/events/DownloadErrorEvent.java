package com.solvovan.mifm.events;

/**
 * 音频缓存失败
 */
public class DownloadErrorEvent {
    public final String audioId;
    public final String albumId;

    public DownloadErrorEvent(String audioId, String albumId) {
        this.audioId = audioId;
        this.albumId = albumId;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getAlbumId() {
        return albumId;
    }
}
