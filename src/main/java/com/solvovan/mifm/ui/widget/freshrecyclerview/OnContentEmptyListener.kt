package com.solvovan.mifm.ui.widget.freshrecyclerview

interface OnContentEmptyListener {
    fun onContentkEmptyListener(isEmpty: Boolean)
}
