package com.solvovan.mifm.ui.adapter.managedelete

/**
 * 可进入编辑（批量删除）模式的列表条目
 */
interface Managable {
    /** 列表处于编辑模式 */
    var manage: Boolean
    /** 条目被选中待删除 */
    var delete: Boolean
    /** 条目可被选中删除 */
    val operable: Boolean get() = true
}
