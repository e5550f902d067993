/*
 * Distinct integer constants, 1 through 4, tagging a payment's source.
 */
package com.solvovan.mifm.pay

class PayFrom {
    companion object {
        const val ALBUM_ALL = 1
        const val ALBUM_CHAPTER = 2
        const val ALL_ALBUM_ALL = 3
        const val ALL_ALBUM_CHAPTER = 4
    }
}
