/*
 * Holds a video together with the playback position last reached in it; the position starts at
 * zero unless the second constructor supplies one, and only setLostPosition changes it afterwards.
 */
package com.solvovan.mifm.data.models

import com.solvovan.mifm.data.models.jsondata.common.CommonVideo

class CommonVideoHistory {

    private var commonVideo: CommonVideo? = null

    var lastPosition = 0
        private set

    constructor(video: CommonVideo) {
        this.commonVideo = video
    }

    constructor(video: CommonVideo, lastPosition: Int) {
        this.commonVideo = video
        this.lastPosition = lastPosition
    }

    fun setLostPosition(lastPosition: Int) {
        this.lastPosition = lastPosition
    }

    fun getCommonVideo(): CommonVideo? {
        return commonVideo
    }

    fun setCommonVideo(video: CommonVideo) {
        this.commonVideo = video
    }
}
