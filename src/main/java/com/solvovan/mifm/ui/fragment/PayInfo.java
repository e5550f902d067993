package com.solvovan.mifm.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvovan.mifm.data.models.jsondata.AlbumInfo;
import com.solvovan.mifm.data.models.jsondata.PassageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台参数：付费类型（FeeType 名）、专辑、要购买的单集（按集付费时）
 */
public class PayInfo implements Parcelable {
    private final String feeType;
    private final AlbumInfo albumInfo;
    private final List<PassageItem> buyChapters;

    public PayInfo(String feeType, AlbumInfo albumInfo, List<PassageItem> buyChapters) {
        this.feeType = feeType;
        this.albumInfo = albumInfo;
        this.buyChapters = buyChapters;
    }

    @SuppressWarnings("unchecked")
    protected PayInfo(Parcel in) {
        feeType = in.readString();
        albumInfo = in.readParcelable(AlbumInfo.class.getClassLoader());
        buyChapters = (List<PassageItem>) in.readSerializable();
    }

    public String getFeeType() {
        return feeType;
    }

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public List<PassageItem> getBuyChapters() {
        return buyChapters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feeType);
        dest.writeParcelable(albumInfo, flags);
        dest.writeSerializable(buyChapters == null ? null : new ArrayList<>(buyChapters));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
