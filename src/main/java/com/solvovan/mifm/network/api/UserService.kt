package com.solvovan.mifm.network.api

interface UserService
