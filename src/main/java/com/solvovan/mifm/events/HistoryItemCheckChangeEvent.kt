/*
 * Carries one HistoryItem as a read-only item property, set at construction.
 */
package com.solvovan.mifm.events

import com.solvovan.mifm.data.models.jsondata.HistoryItem

class HistoryItemCheckChangeEvent(val item:HistoryItem)
