/*
 * Kodein type token naming Application for typed instance lookups.
 */
package com.solvovan.mifm

import android.app.Application
import com.github.salomonbrys.kodein.TypeReference

class ApplicationTypeToken : TypeReference<Application>()
