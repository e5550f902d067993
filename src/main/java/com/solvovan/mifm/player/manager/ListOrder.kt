/*
 * Holds order constants: integer normal/reverse modes and asc/desc strings.
 */
package com.solvovan.mifm.player.manager

class ListOrder {
    companion object {
        //列表和播放的顺序
        const val NORMAL = 0
        const val REVERSE = 1

        const val ASC = "asc"
        const val DESC = "desc"
    }
}
