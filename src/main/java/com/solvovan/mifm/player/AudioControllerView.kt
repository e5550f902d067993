package com.solvovan.mifm.player

// A view showing the player's state (player screen): called on the main thread
interface AudioControllerView {
    fun onStateChanged(playing: Boolean, loading: Boolean, error: Boolean)
    fun onProgress(position: Int, duration: Int)
    fun onAutoOffTick(leftMillis: Long) {}
}
