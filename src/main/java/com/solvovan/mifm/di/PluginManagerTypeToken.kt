package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference

class PluginManagerTypeToken : TypeReference<com.solvovan.mifm.cpplugin.PluginManager>()
