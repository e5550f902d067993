package com.solvovan.mifm.ui.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.PopupWindow
import android.widget.TextView
import com.solvovan.mifm.R

/**
 * 章节分页选择：每页 20 条，按当前排序列出各页的序号范围。
 * 以列表上方的标题栏为锚点时弹出选择，以“选集”文字为锚点时只更新其文字。
 */
class MediaPagePicker : PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    companion object {
        const val PAGE_SIZE = 20
    }

    class MediaPagePickerParams(val total: Int, val page: Int, val ascending: Boolean)

    interface MediaPagePickerListener {
        fun onPageSelected(position: Int, selectStr: String)
    }

    private var listener: MediaPagePickerListener? = null

    fun setPageListener(listener: MediaPagePickerListener) {
        this.listener = listener
    }

    fun show(params: MediaPagePickerParams, anchor: View) {
        val labels = (1..Math.max(1, (params.total + PAGE_SIZE - 1) / PAGE_SIZE)).map { label(anchor, params, it) }
        if (anchor is TextView) {
            anchor.text = labels[Math.min(Math.max(params.page, 1), labels.size) - 1]
            return
        }
        val grid = GridView(anchor.context)
        grid.numColumns = 4
        grid.adapter = ArrayAdapter(anchor.context, android.R.layout.simple_list_item_1, labels)
        grid.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            listener?.onPageSelected(position + 1, labels[position])
        }
        contentView = grid
        isOutsideTouchable = true
        isFocusable = true
        showAsDropDown(anchor)
    }

    private fun label(anchor: View, params: MediaPagePickerParams, page: Int): String {
        val first = (page - 1) * PAGE_SIZE + 1
        val last = Math.min(page * PAGE_SIZE, params.total)
        return if (params.ascending) anchor.context.getString(R.string.page_range, first, last)
        else anchor.context.getString(R.string.page_range, params.total - first + 1, params.total - last + 1)
    }
}
