/*
 * Links a delete manager and an adapter. Edit and cancel callbacks switch the adapter's mode, and
 * items collected with addToDelete are handed to the delete manager when onDelete runs.
 */
package com.solvovan.mifm.ui.adapter.managedelete

import com.solvovan.mifm.ui.widget.ManageViewListener

/**
 * 作为delete和adapter之间的桥梁，统一管理两者的对象和切换两者状态
 */
class ManageDeleteHelper<E : Managable> : ManageViewListener {

    private var switchInterface: DeleteManageSwitchInterface? = null

    private var deleteManager: DeleteManager<E>? = null

    /**
     * An ArrayList, so adding the same item twice keeps both copies and removeFromDelete drops
     * only one of them.
     */
    private val deleteList = ArrayList<E>()

    fun attachAdapter(switchInterface: DeleteManageSwitchInterface) {
        this.switchInterface = switchInterface
    }

    fun setDeleteManager(deleteManager: DeleteManager<E>) {
        this.deleteManager = deleteManager
    }

    override fun onEdit() {
        switchInterface?.switchToManagement()
    }


    override fun onCancel() {
        switchInterface?.switchToOriginal()
        deleteList.clear()
    }


    /**
     * When a manager is set, the list is not cleared here; onFinishDelete later clears it and
     * returns to the original mode.
     */
    override fun onDelete() {
        if (deleteManager != null) {
            deleteManager!!.delete(deleteList)
        } else {
            deleteList.clear()
            switchInterface?.switchToOriginal()
        }
    }

    fun onFinishDelete() {
        deleteList.clear()
        switchInterface?.switchToOriginal()
    }

    fun addToDelete(id: E) {
        deleteList.add(id)
    }

    fun removeFromDelete(id: E) {
        deleteList.remove(id)
    }

    fun deleteListIsNotEmpty(): Boolean {
        return deleteList.size > 0
    }

}
