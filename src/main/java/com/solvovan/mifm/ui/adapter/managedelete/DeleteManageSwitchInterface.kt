package com.solvovan.mifm.ui.adapter.managedelete

/**
 * 列表在普通模式与编辑（批量删除）模式间切换
 */
interface DeleteManageSwitchInterface {
    fun switchToManagement()
    fun switchToOriginal()
}
