/*
 * Wraps one TasksAudioModel, exposed read-only as item, with no other state.
 */
package com.solvovan.mifm.events

import com.solvovan.mifm.download.TasksAudioModel

class DownloadDetailItemCheckChangeEvent(val item:TasksAudioModel)
