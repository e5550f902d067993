/*
 * Kodein type token naming Context for typed instance lookups.
 */
package com.solvovan.mifm

import android.content.Context
import com.github.salomonbrys.kodein.TypeReference

class ContextTypeToken : TypeReference<Context>()
