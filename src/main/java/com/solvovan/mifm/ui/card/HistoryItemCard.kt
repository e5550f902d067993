package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.HistoryItem

/** 收听历史条目：专辑/电台、最后收听的单集；管理模式下显示勾选框 */
class HistoryItemCard(context: Context) : MCard(context) {
    lateinit var title: TextView
    lateinit var author: TextView
    lateinit var desc: TextView
    lateinit var icon: ImageView
    lateinit var check: CheckBox

    override fun init() {
        rootViews = inflater?.inflate(R.layout.history_item, null)
        title = rootViews!!.findViewById(R.id.title)
        author = rootViews!!.findViewById(R.id.author)
        desc = rootViews!!.findViewById(R.id.desc)
        icon = rootViews!!.findViewById(R.id.icon)
        check = rootViews!!.findViewById(R.id.check)
    }

    fun setData(data: HistoryItem, checked: Boolean?, onClick: () -> Unit) {
        title.text = data.album?.title
        author.text = data.item?.name
        desc.text = data.album?.author
        check.visibility = if (checked == null) View.GONE else View.VISIBLE
        check.isChecked = checked == true
        check.isClickable = false
        Glide.with(context).load(data.album?.cover).error(R.drawable.album_default_pic).into(icon)
        rootViews!!.setOnClickListener { onClick() }
    }
}
