/*
 * Captures the OrientationManager type as a Kodein TypeReference for typed lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference

class OrientationManagerTypeToken : TypeReference<com.solvovan.mifm.manager.OrientationManager>()
