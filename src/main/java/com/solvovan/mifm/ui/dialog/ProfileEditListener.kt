/*
 * Callback contract for reporting a confirmed edit's text or a cancellation.
 */
package com.solvovan.mifm.ui.dialog

interface ProfileEditListener {
    fun onEditConfirm(content: String)
    fun onEditCancel()
}
