/*
 * Drives the toolbar for the manage-and-delete mode. It holds the bar and button views, switches
 * their visibility between an ordinary bar and a management bar, and passes clicks on to the
 * attached ManageDeleteViewHolder. The holder must be attached, for example through
 * ManageDeleteViewHolder.attachView, before any click fires, because every click listener reads
 * the lateinit holder.
 */
package com.solvovan.mifm.ui.adapter.managedelete

import android.view.View
import org.jetbrains.anko.onClick

class ManageControllerView<E : Managable> {
    var deleteBtn: View? = null
    var cancelBtn: View? = null
    var selectAllBtn: View? = null
    var deselectAllBtn: View? = null
    var div: View? = null

    private var manageBar: View? = null
    private var ordinaryBar: View? = null
    lateinit var holder: ManageDeleteViewHolder<E>

    fun attachHolder(holder: ManageDeleteViewHolder<E>) {
        this.holder = holder
    }

    fun fillWithViews(ordinaryBar: View?, manageBar: View?, deleteBar: View?, cancel: View?, selectAll: View?, div: View?) {
        this.ordinaryBar = ordinaryBar
        this.deleteBtn = deleteBar
        this.manageBar = manageBar
        this.cancelBtn = cancel
        this.div = div
        this.selectAllBtn = selectAll
        cancel?.onClick {
            holder.switchToOriginal()
            convertExtendedToOrdinary()
        }

        selectAll?.onClick {
            deselectAllBtn?.visibility = View.VISIBLE
            holder.onSelectAll()
        }
        // Deletes the current selection first, then clears it and leaves management mode, so the
        // holder hands its keys to the delete manager before switchToOriginal empties the set.
        deleteBar?.onClick {
            holder.doDelete()
            holder.switchToOriginal()
            convertExtendedToOrdinary()
        }
        ordinaryBar?.onClick {
            holder.onSwitchToManagement()
            convertOrdinaryToExtended()
        }
        convertExtendedToOrdinary()
    }

    /**
     * The delete button stays hidden on entering management until onItemSelected shows it.
     */
    private fun convertOrdinaryToExtended() {
        ordinaryBar?.visibility = View.GONE
        deleteBtn?.visibility = View.GONE
        manageBar?.visibility = View.VISIBLE
    }

    fun convertExtendedToOrdinary() {
        manageBar?.visibility = View.GONE
        ordinaryBar?.visibility = View.VISIBLE
    }

    fun onNoSelected() {
        deleteBtn?.visibility = View.GONE
        div?.visibility = View.GONE
    }

    fun onItemSelected() {
        deleteBtn?.visibility = View.VISIBLE
        div?.visibility = View.VISIBLE
    }


}
