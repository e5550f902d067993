package com.solvovan.mifm.player

interface AudioController {
    fun playNext()
    fun playLast()
    fun start(): Boolean
    fun pause()
    fun stop()
    fun reset()
    fun speedNext(): Float
    fun isInit(): Boolean
    fun isPaused(): Boolean
    fun isPlaying(): Boolean
    fun isStopped(): Boolean
    fun isLoading(): Boolean
    fun isError(): Boolean
    fun isNeedPay(): Boolean
    fun attachControllerView(controllerView: AudioControllerView)
    fun dettachControllerView()
    fun seekForward()
    fun seekBackward()
    fun onSeeking(progress: Int, fromUser: Boolean)
    fun onSeekStart()
    fun onSeekEnd()
    fun onPluginError()
    fun onWifiConnected()
    fun onMobileNetConnected()
    fun onNetworkDisConnected()
    fun onPhoneUse()
    fun onPhoneNotUse()
    fun notifyPause()
    fun clickPlayErrorRetry()
    fun clickUseMobileNetContinue()
    fun clickNoNetworkRetry()
    fun autoOff(time: Int)
}
