/*
 * Bundles an id, title, AlbumInfo and order flag, all read-only after construction.
 */
package com.solvovan.mifm.events

import com.solvovan.mifm.data.models.jsondata.AlbumInfo

class ShowMoreAlbumContentEvent(val id: String,val title:String,val album: AlbumInfo,val order: Boolean)
