/*
 * Marker event with no fields or behaviour, so only its type carries meaning.
 */
package com.solvovan.mifm.events

class RecommendHeaderRefresh
