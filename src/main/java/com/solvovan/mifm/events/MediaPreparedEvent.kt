/*
 * Carries an album id; id and getMediaId both return it unchanged.
 */
package com.solvovan.mifm.events

/**
 * MediaPreparedEvent 准备好了通知
 */
class MediaPreparedEvent(val albumId: String) {
    val id: String get() = albumId
    fun getMediaId(): String = albumId
}
