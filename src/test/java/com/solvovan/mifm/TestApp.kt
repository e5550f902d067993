package com.solvovan.mifm

import standin.ApiServer

/**
 * The app as tests and the start run it: before it starts, its host setting points at the stand-in API server.
 */
class TestApp : MainApp() {
    override fun onCreate() {
        ApiServer.pointApp(this, ApiServer.start())
        super.onCreate()
    }
}
