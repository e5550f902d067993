package com.solvovan.mifm.events

/**
 * 电台分类点击事件
 */
class RadioClassifyClickEvent(val cid: Int, val name: String)
