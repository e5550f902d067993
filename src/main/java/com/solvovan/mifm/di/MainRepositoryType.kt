package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.MainRepository

class MainRepositoryType internal constructor() : TypeReference<MainRepository>()
