package com.solvovan.mifm.ui.adapter.managedelete

/**
 * 编辑模式下列表的选中状态
 */
enum class CheckState {
    NO_CHECKED, ALL_CHECKED, SOME_CHECKED
}
