/*
 * Immutable message pairing a checked flag with the audioKey string it refers to.
 */
package com.solvovan.mifm.events

class CachedDetailListItemCheckChangeEvent(val checked:Boolean,val audioKey:String)
