/*
 * Captures the PlaySwitchPrefs type as a Kodein TypeReference for typed lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference

class SpManagerTypeToken : TypeReference<com.solvovan.mifm.PlaySwitchPrefs>()
