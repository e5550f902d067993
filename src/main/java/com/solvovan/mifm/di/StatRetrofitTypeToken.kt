/*
 * Kodein type token for Retrofit, constructible only within this module.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference

import retrofit2.Retrofit

class StatRetrofitTypeToken internal constructor() : TypeReference<Retrofit>()
