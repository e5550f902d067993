package com.solvovan.mifm.viewmodel

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.data.repositories.SplashRepository

/** The launch screen's ad (GET /mifm/v1/splash); the launch screen itself shows only the video. */
class SplashViewModel(context: Context) : BaseViewModel(context) {
    private val repository: SplashRepository by injector.instance()
}
