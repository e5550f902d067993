/*
 * Captures Context as a generic type reference for Kodein's typed lookups.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.TypeReference

class HomeContextTypeToken : TypeReference<Context>()
