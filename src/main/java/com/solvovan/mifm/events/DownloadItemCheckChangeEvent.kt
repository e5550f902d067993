/*
 * Wraps a single TasksAlbumModel as the read-only item property.
 */
package com.solvovan.mifm.events

import com.solvovan.mifm.download.TasksAlbumModel

class DownloadItemCheckChangeEvent(val item:TasksAlbumModel)
