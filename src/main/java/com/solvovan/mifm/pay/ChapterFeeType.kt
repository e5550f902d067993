package com.solvovan.mifm.pay

/**
 * 单集付费类型（与 PassageItem.fee_type 比较 .name）
 */
enum class ChapterFeeType {
    free, fee
}
