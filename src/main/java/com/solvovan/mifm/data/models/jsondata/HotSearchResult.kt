package com.solvovan.mifm.data.models.jsondata

import android.os.Parcel
import android.os.Parcelable

class HotSearchResult() : Parcelable {
    var data: HotSearchData? = null

    constructor(parcel: Parcel) : this() {
        if (parcel.readByte() != 0.toByte()) {
            data = HotSearchData().apply {
                hot_key = parcel.readString()
                hot_search = parcel.createStringArrayList()
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (data != null) 1 else 0)
        data?.let {
            parcel.writeString(it.hot_key)
            parcel.writeStringList(it.hot_search)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HotSearchResult> {
        override fun createFromParcel(parcel: Parcel): HotSearchResult {
            return HotSearchResult(parcel)
        }

        override fun newArray(size: Int): Array<HotSearchResult?> {
            return arrayOfNulls(size)
        }
    }
}

class HotSearchData {
    var hot_key: String? = null
    var hot_search: ArrayList<String>? = null
}
