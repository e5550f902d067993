package com.solvovan.mifm.data.viewmodel

import android.content.Context
import com.solvovan.mifm.R

/** The rank types shown as RankFragment's tabs: the `type` of GET /mifm/v1/rank/list, and their titles. */
class RankViewModel(val context: Context) : BaseViewModel(context) {

    private val types = arrayOf("all", "new", "paid")
    private val titles = intArrayOf(R.string.rank_all, R.string.rank_new, R.string.rank_paid)

    val count: Int get() = types.size

    fun getType(position: Int): String = types[position]

    fun getTabTitle(position: Int): String = context.getString(titles[position])
}
