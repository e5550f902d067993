/*
 * A second Kodein type token that also names MainApp for lookups.
 */
package com.solvovan.mifm

import com.github.salomonbrys.kodein.TypeReference

class MainAppAltTypeToken : TypeReference<MainApp>()
