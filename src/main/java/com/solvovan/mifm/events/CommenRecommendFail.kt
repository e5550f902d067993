/*
 * Empty marker class: it holds no data, so its type alone distinguishes it.
 */
package com.solvovan.mifm.events

class CommenRecommendFail
