/*
 * Empty marker class with no fields, so its type alone distinguishes it.
 */
package com.solvovan.mifm.events

class EndOfCountdownEvent
