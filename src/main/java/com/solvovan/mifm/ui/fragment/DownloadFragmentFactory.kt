package com.solvovan.mifm.ui.fragment

object DownloadFragmentFactory {
    fun createDownloadFragment() = DownloadFragment()
}
