package com.solvovan.mifm.events

/**
 * 详情页单集点击：id 单集 id，position 列表位置，page 所在页，type 卡片类型
 */
class DetailPassageClickedEvent(private val id: String, private val position: Int, private val page: Int, private val type: Int) {
    fun getId(): String = id
    fun getIndex(): Int = position
    fun getPage(): Int = page
    fun getType(): Int = type
}
