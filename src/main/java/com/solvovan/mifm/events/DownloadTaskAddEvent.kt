package com.solvovan.mifm.events

import com.solvovan.mifm.download.TasksAlbumModel
import com.solvovan.mifm.download.TasksAudioModel

class DownloadTaskAddEvent(val albumModel: TasksAlbumModel,val audioModel: TasksAudioModel)
