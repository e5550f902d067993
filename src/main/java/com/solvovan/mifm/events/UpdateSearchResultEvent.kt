/*
 * Wraps a single SearchResult, fixed at construction and read through searchResult.
 */
package com.solvovan.mifm.events

import com.solvovan.mifm.data.models.jsondata.SearchResult

class UpdateSearchResultEvent(val searchResult: SearchResult)
