/*
 * Keeps the management flag and the set of items marked for deletion, sitting between the
 * controller view, the adapter and the delete manager. attachView, attachAdapter and
 * attachDeleteManager must all run before the other calls, because those fields are lateinit.
 */
package com.solvovan.mifm.ui.adapter.managedelete

/**
 * View<->Holder<->adapter<->deleteManager
 */
class ManageDeleteViewHolder<E : Managable> {
    var keysToBeDelete = HashSet<E>()
    var management = false
    private lateinit var view: ManageControllerView<E>

    private lateinit var adapter: DeleteManageAdapter<E>
    private lateinit var deleteManager: DeleteManager<E>

    fun addToDelete(id: E) {
        keysToBeDelete.add(id)
        view.onItemSelected()
    }

    /**
     * The delete button is hidden only once the last selected key is removed.
     */
    fun removeFromDelete(id: E) {
        keysToBeDelete.remove(id)
        if (keysToBeDelete.isEmpty()) {
            view.onNoSelected()
        }
    }

    fun attachAdapter(adapter: DeleteManageAdapter<E>) {
        this.adapter = adapter
    }

    fun attachDeleteManager(mgr: DeleteManager<E>) {
        this.deleteManager = mgr
    }

    fun attachView(controller: ManageControllerView<E>) {
        view = controller
        controller.attachHolder(this)
    }

    /**
     * Keys from the adapter are merged into the set, and the delete button is shown only if the
     * adapter reports data.
     */
    fun onSelectAll() {
        keysToBeDelete.addAll(adapter.selectAll())
        if (adapter.hasData())
            view.onItemSelected()
    }

    fun onSwitchToOriginal() {
        view.convertExtendedToOrdinary()
    }

    fun onSwitchToManagement() {
        management = true
        adapter.switchToManagement()
    }

    fun switchToOriginal() {
        keysToBeDelete.clear()
        management = false
        adapter.switchToOriginal()
    }

    fun doDelete() {
        deleteManager.delete(keysToBeDelete.toList())
    }
}
