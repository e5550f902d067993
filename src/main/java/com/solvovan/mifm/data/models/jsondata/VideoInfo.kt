/*
 * Wraps one nullable VideoInfoData, which stays null until something assigns it.
 */
package com.solvovan.mifm.data.models.jsondata

class VideoInfo {

    var data: VideoInfoData? = null

}
