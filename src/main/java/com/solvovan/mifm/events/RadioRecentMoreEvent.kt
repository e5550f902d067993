package com.solvovan.mifm.events

/**
 * 最近收听电台“更多”点击
 */
class RadioRecentMoreEvent
