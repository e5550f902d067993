/*
 * Carries a radio channel's detail fields and two ProgramItem lists through Android's Parcel
 * mechanism. The secondary constructor reads values in exactly the order writeToParcel writes
 * them, and CREATOR lets the platform rebuild instances from a parcel.
 */
package com.solvovan.mifm.data.models.jsondata

import android.os.Parcel
import android.os.Parcelable

class RadioChannelDetailData() : Parcelable {

    var cid = ""
    var pic = ""
    var cp_id = ""
    var c_name = ""
    var c_hertz = ""
    var category = ""
    var category_id = ""
    var intro = ""
    var source = ""
    var tdy = arrayListOf<ProgramItem>()
    var tmr = arrayListOf<ProgramItem>()
    var cp_name = ""
    var ts = 0L

    /**
     * Must stay in step with writeToParcel: each read takes the next written value, so reordering
     * either side assigns values to the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        cid = parcel.readString()
        pic = parcel.readString()
        cp_id = parcel.readString()
        c_name = parcel.readString()
        c_hertz = parcel.readString()
        category = parcel.readString()
        category_id = parcel.readString()
        intro = parcel.readString()
        source = parcel.readString()
        // Appends into the empty lists the field initializers already created, passing
        // ProgramItem's class loader to restore the elements.
        parcel.readList(tdy as List<ProgramItem>, ProgramItem::class.java.classLoader)
        parcel.readList(tmr as List<ProgramItem>, ProgramItem::class.java.classLoader)
        // ts comes before cp_name here because writeToParcel writes it in that slot, not in
        // declaration order.
        ts = parcel.readLong()
        cp_name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cid)
        parcel.writeString(pic)
        parcel.writeString(cp_id)
        parcel.writeString(c_name)
        parcel.writeString(c_hertz)
        parcel.writeString(category)
        parcel.writeString(category_id)
        parcel.writeString(intro)
        parcel.writeString(source)
        parcel.writeList(tdy)
        parcel.writeList(tmr)
        parcel.writeLong(ts)
        parcel.writeString(cp_name)
    }

    /**
     * Returns 0, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RadioChannelDetailData> {
        override fun createFromParcel(parcel: Parcel): RadioChannelDetailData {
            return RadioChannelDetailData(parcel)
        }

        override fun newArray(size: Int): Array<RadioChannelDetailData?> {
            return arrayOfNulls(size)
        }
    }


}
