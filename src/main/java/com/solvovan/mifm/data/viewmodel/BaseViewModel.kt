package com.solvovan.mifm.data.viewmodel

/** The view models of data.viewmodel share the one base of viewmodel (Kodein injection, release()). */
typealias BaseViewModel = com.solvovan.mifm.viewmodel.BaseViewModel
