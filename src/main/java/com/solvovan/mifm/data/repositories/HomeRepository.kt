package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.network.api.HomeService

/** The home feed's server calls (HomeService). */
class HomeRepository(private val service: HomeService) : HomeService by service
