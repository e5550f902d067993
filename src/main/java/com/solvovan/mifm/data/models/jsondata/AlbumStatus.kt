/*
 * Names the three status strings that AlbumInfo's status field may hold.
 */
package com.solvovan.mifm.data.models.jsondata

class AlbumStatus {
    companion object {
        const val STATUS_ONLINE = "online"
        const val STATUS_OFFLINE = "offline"
        const val STATUS_NOTFOUND = "notfound"
    }
}
