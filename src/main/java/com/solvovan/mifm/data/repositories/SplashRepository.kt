package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.network.api.SplashService

class SplashRepository(private val service: SplashService)
