/*
 * Holds one TasksAlbumModel, exposed read-only as data and set at construction.
 */
package com.solvovan.mifm.events

import com.solvovan.mifm.download.TasksAlbumModel

class StartDownloadDetailFragmentEvent(val data: TasksAlbumModel)
