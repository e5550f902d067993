/*
 * Holds string constants sent to the server as tab type and album type values.
 */
package com.solvovan.mifm.network.api

class ServerParameterType {
    companion object {
        const val TAB_TYPE_NEW = "new"
        const val TAB_TYPE_HOT = "hot"

        const val ALBUM_TYPE_NORMAL = "1"
        const val ALBUM_TYPE_HEADLINE = "2"
    }
}
