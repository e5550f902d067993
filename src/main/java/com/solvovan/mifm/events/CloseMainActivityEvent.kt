/*
 * Immutable message holding only a sender string, set once at construction.
 */
package com.solvovan.mifm.events

class CloseMainActivityEvent (val sender:String)
