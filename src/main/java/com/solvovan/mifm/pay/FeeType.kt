package com.solvovan.mifm.pay

/**
 * 专辑付费类型（与 AlbumInfo.fee_type 比较 .name）：整张专辑付费、按集付费、免费
 */
enum class FeeType {
    channel, channel_programs, free
}
