package com.solvovan.mifm.rank

fun createRankFragment(): RankFragment = RankFragment()
