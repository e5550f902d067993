package com.solvovan.mifm.ui.fragment

import rx.functions.Action1

object DownloadedListErrorAction : Action1<Throwable> {
    override fun call(t: Throwable?) {
        onError(t)
    }

    // Errors are ignored
    fun onError(throwable: Throwable?) {

    }
}
