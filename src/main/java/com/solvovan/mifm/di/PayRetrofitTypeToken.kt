/*
 * Captures the Retrofit type for Kodein lookups inside this module.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference

import retrofit2.Retrofit

class PayRetrofitTypeToken internal constructor() : TypeReference<Retrofit>()
