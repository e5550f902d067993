/*
 * Describes an album, news album or radio channel and passes it between Android components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * which differs from declaration order (price follows desc_imgs, order follows hasMore), so both
 * lists must change together. albumType drives isNews, isRadio, isAlbum and the type string, while
 * statId picks an identifier.
 */
package com.solvovan.mifm.data.models.jsondata

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

open class AlbumInfo() : Parcelable {
    var album_org_id: String = ""
    var id: String = ""
    var title: String = ""
    var author: String = ""
    var desc: String = ""
    /**
     * The Parcel constructor fills this list in place with readList, so this initializer must
     * leave it non-null before that constructor body runs.
     */
    var desc_imgs: ArrayList<String>? = ArrayList()
    var num: String = ""
    var cover: String = ""
    var updated_at: String = ""
    var hasMore: Boolean = true
    var cp_name: String = ""
    var fee_type: String = ""
    var category_id: String = ""
    var category_name: String = ""
    var plugin_ext: String = ""
    var source: String = ""
    var radioHz: String = ""
    var status: String = "" //online 在线 offline 下线 notfound 不存在

    var price: Int = 0
    var order: Int = 0
    /**
     * Renames the JVM getter to getIs_buy; otherwise it would share the signature is_buy() with
     * the function declared below.
     */
    @get:JvmName("getIs_buy")
    var is_buy: Boolean = false

    // 0 正常专辑；1 新闻专辑；2 电台
    var albumType: Int = 0

    var down = false

    constructor(parcel: Parcel) : this() {
        album_org_id = parcel.readString()
        id = parcel.readString()
        title = parcel.readString()
        author = parcel.readString()
        desc = parcel.readString()
        parcel.readList(desc_imgs, String::class.java.classLoader)
        price = parcel.readInt()
        num = parcel.readString()
        cover = parcel.readString()
        updated_at = parcel.readString()
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        hasMore = parcel.readByte() != 0.toByte()
        order = parcel.readInt()
        cp_name = parcel.readString()
        fee_type = parcel.readString()
        category_id = parcel.readString()
        category_name = parcel.readString()
        is_buy = parcel.readByte() != 0.toByte()
        plugin_ext = parcel.readString()
        source = parcel.readString()
        albumType = parcel.readInt()
        radioHz = parcel.readString()
        down = parcel.readByte() != 0.toByte()
        status = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(album_org_id)
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(author)
        parcel.writeString(desc)
        parcel.writeList(desc_imgs)
        parcel.writeInt(price)
        parcel.writeString(num)
        parcel.writeString(cover)
        parcel.writeString(updated_at)
        parcel.writeByte(if (hasMore) 1 else 0)
        parcel.writeInt(order)
        parcel.writeString(cp_name)
        parcel.writeString(fee_type)
        parcel.writeString(category_id)
        parcel.writeString(category_name)
        parcel.writeByte(if (is_buy) 1 else 0)
        parcel.writeString(plugin_ext)
        parcel.writeString(source)
        parcel.writeInt(albumType)
        parcel.writeString(radioHz)
        parcel.writeByte(if (down) 1 else 0)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    val isNews: Boolean get() {
        return this.albumType == 1
    }

    val isRadio: Boolean get() {
        return this.albumType == 2
    }

    fun is_buy(): Boolean = is_buy

    fun isAlbum(): Boolean {
        return this.albumType == 0
    }

    val type: String get() {
        // For example, albumType 1 gives "news" and 2 gives "channel". Any other value, including
        // 0 or 5, gives "album", even though isAlbum is true only for 0.
        return if (isNews) "news" else if(isRadio) "channel" else "album"
    }

    val statId: String get() {
        // TextUtils.isEmpty treats both null and "" as empty. For example, album_org_id "" with id
        // "42" yields "42".
        return if(android.text.TextUtils.isEmpty(album_org_id)) this.id else album_org_id
    }

    /**
     * Android finds this creator through the field named CREATOR. newArray returns slots that are
     * all null.
     */
    companion object CREATOR : Parcelable.Creator<AlbumInfo> {
        override fun createFromParcel(parcel: Parcel): AlbumInfo {
            return AlbumInfo(parcel)
        }

        override fun newArray(size: Int): Array<AlbumInfo?> {
            return arrayOfNulls(size)
        }
    }
}
