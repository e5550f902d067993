package com.solvovan.mifm.ui.fragment

import com.solvovan.mifm.ui.widget.MiniPlayerView

// whether the mini player shows playback (SubscribeFragment)
fun miniPlayerState() = MiniPlayerView
