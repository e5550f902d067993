/*
 * Declares a callback that deletes a given list of Managable items.
 */
package com.solvovan.mifm.ui.adapter.managedelete

interface DeleteManager<E : Managable> {
    fun delete(key: List<E>)
}
