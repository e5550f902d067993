/*
 * Carries a where string that defaults to "album" when the caller omits it.
 */
package com.solvovan.mifm.events

class StartSearchFragmentEvent(val where: String = "album")
