/*
 * A generic list adapter for Managable items that adds a management mode for marking and removing
 * entries. The switch methods set the manage and delete flags on every item and redraw. selectAll
 * checks only items whose operable flag is set, and deleteData removes the given items by
 * equality.
 */
package com.solvovan.mifm.ui.adapter.managedelete

import com.solvovan.mifm.ui.adapter.KRefreshDelegateAdapter

class DeleteManageAdapter<E> : KRefreshDelegateAdapter<E>(), DeleteManageSwitchInterface where E : Managable {
    var management = false
    var selectAll: Boolean = false

    @Synchronized
    fun hasData(): Boolean {
        return dataList != null && dataList.size > 0
    }

    @Synchronized
    override fun switchToManagement() {
        selectAll = true

        dataList.forEach {
            it.manage = true
            it.delete = false
        }

        notifyDataSetChanged()
    }

    @Synchronized
    override fun switchToOriginal() {
        selectAll = false

        dataList.forEach {
            it.manage = false
        }

        notifyDataSetChanged()
    }

    /**
     * Removes every item equal to one in deletedList and always redraws; returns true when any
     * item was removed.
     */
    fun deleteData(deletedList: List<E>): Boolean {
        val count = dataList.size
        if (dataList != null && dataList.size > 0) {
            val iterator = dataList.iterator()

            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next != null && deletedList.contains(next)) {
                    iterator.remove()
                }
            }
        }

        val result = count != dataList.size

        notifyDataSetChanged()

        return result
    }

    /**
     * Items that are not operable stay unchecked and are left out of the returned list.
     */
    @Synchronized
    fun selectAll(): List<E> {
        management = true

        val list = ArrayList<E>()

        dataList.forEach {

            if (it.operable) {
                list.add(it)
                it.delete = true
            }
        }

        notifyDataSetChanged()

        return list
    }
}
