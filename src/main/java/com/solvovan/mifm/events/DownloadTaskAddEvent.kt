/*
 * Holds an album model and an audio model privately, exposing each only through its own getter,
 * which returns the stored reference itself.
 */
package com.solvovan.mifm.events

import com.solvovan.mifm.download.TasksAlbumModel
import com.solvovan.mifm.download.TasksAudioModel

class DownloadTaskAddEvent(private val albumModel: TasksAlbumModel,private val audioModel: TasksAudioModel) {
    fun getAlbumModel(): TasksAlbumModel = albumModel
    fun getAudioModel(): TasksAudioModel = audioModel
}
