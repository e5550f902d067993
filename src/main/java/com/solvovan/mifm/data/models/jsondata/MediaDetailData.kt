package com.solvovan.mifm.data.models.jsondata

/**
 * 专辑详情（含章节列表）
 */
class MediaDetailData : AlbumInfo() {
    var item_id: String = ""
    var has_next: Boolean = false
    var sections: ArrayList<PassageItem> = ArrayList()
    var buy_audio: Array<String>? = null

    fun clone(): MediaDetailData {
        val copy = MediaDetailData()
        copy.album_org_id = album_org_id; copy.id = id; copy.title = title; copy.author = author; copy.desc = desc
        copy.desc_imgs = desc_imgs; copy.num = num; copy.cover = cover; copy.updated_at = updated_at; copy.hasMore = hasMore
        copy.cp_name = cp_name; copy.fee_type = fee_type; copy.category_id = category_id; copy.category_name = category_name
        copy.plugin_ext = plugin_ext; copy.source = source; copy.radioHz = radioHz; copy.status = status; copy.price = price
        copy.order = order; copy.is_buy = is_buy; copy.albumType = albumType; copy.down = down
        copy.item_id = item_id; copy.has_next = has_next; copy.sections = ArrayList(sections); copy.buy_audio = buy_audio
        return copy
    }
}
