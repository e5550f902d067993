package com.solvovan.mifm.rank

import android.os.Bundle

fun createRankListFragment(type: String): RankListFragment =
        RankListFragment().apply {
            val bundle = Bundle()
            bundle.putString("type", type)
            arguments = bundle
        }
