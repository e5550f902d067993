package com.solvovan.mifm.network.device;

import android.content.Context;
import android.os.Build;

public class SystemParams {
    public static String getNetworkType(Context context) {
        return CommonParams.getNetworkType(context);
    }

    public static String getModelInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    public static String getSerial(Context context) {
        return Build.SERIAL;
    }
}
