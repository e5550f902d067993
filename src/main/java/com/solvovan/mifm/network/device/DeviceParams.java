/*
 * Reports device facts for network requests: a screen-size label, a language_country locale, a
 * fixed device type, model, OS release and Android ID. Resolution and locale are computed once and
 * kept in static fields, so later display or configuration changes are not reflected.
 */
package com.solvovan.mifm.network.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DeviceParams {

    // Cached after the first lookup
    private static String resolution = null;
    private static String locale = null;

    static String getResolution(Context ctx) {
        // isEmpty treats null and empty alike, so the lookup reruns until a label is stored.
        if (TextUtils.isEmpty(resolution)) {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            if (dm.widthPixels == 720) {
                resolution = "hd720";
            } else if (dm.widthPixels == 1080) {
                resolution = "hd1080";
            } else if (dm.widthPixels == 1440) {
                resolution = "hd1440";
            } else if (dm.widthPixels == 2160) {
                resolution = "hd2160";
            } else {
                // Other widths give width x height, e.g. 800 by 1280 becomes "800x1280".
                resolution = dm.widthPixels + "x" + dm.heightPixels;
            }
        }
        return resolution;
    }

    public static String getLocale(Context ctx) {
        if (TextUtils.isEmpty(locale)) {
            Locale loc = ctx.getResources().getConfiguration().locale;
            // Language en and country US give "en_US"; an empty country leaves "en_".
            locale = loc.getLanguage() + "_" + loc.getCountry();
        }
        return locale;
    }

    public static String getDeviceType() {
        return "mobile";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId(Context ctx) {
        String andId = null;
        try {
            andId = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions are printed, and a failed or null lookup yields an empty string, never null.
        return andId == null ? "" : andId;
    }
}
