/*
 * Gives code outside this package one static entry point to session and device parameters,
 * forwarding each call unchanged to CommonParams, SystemParams or DeviceParams. It holds no state
 * of its own, so values set through sync or setParam live in CommonParams, not here.
 */
package com.solvovan.mifm.network.device;

import android.content.Context;

import java.io.File;
import java.util.Map;

public class SessionSync {
    /** 登录后把账号的 uid/token 放进公共参数 */
    public static void sync(String userId, String token) {
        CommonParams.setParam("uid", userId);
        CommonParams.setParam("token", token);
    }

    public static String getSignature(Context context) {
        // The one-argument overload passes false for the flag; callers needing true use the
        // two-argument form.
        return CommonParams.getSignature(context, false);
    }

    public static String getSignature(Context context, boolean flag) {
        return CommonParams.getSignature(context, flag);
    }

    public static Map<String, String> getHeaders(Context context) {
        // As with getSignature, omitting the flag means false.
        return CommonParams.getHeaders(context, false);
    }

    public static Map<String, String> getHeaders(Context context, boolean flag) {
        return CommonParams.getHeaders(context, flag);
    }

    public static String getDeviceId(Context context) {
        return CommonParams.getDeviceId(context);
    }

    public static String getClientId(Context context) {
        return CommonParams.getClientId(context);
    }

    public static String getMd5(String str) {
        return CommonParams.getMd5(str);
    }

    public static String getFileMd5(File file) {
        return CommonParams.getFileMd5(file);
    }

    public static String getChannel(Context context) {
        return CommonParams.getChannel(context);
    }

    public static String getCarrier(Context context) {
        return CommonParams.getCarrier(context);
    }

    public static String getIp(Context context) {
        return CommonParams.getIp(context);
    }

    public static String getNetworkType(Context context) {
        return CommonParams.getNetworkType(context);
    }

    public static String getModelInfo(Context context) {
        return SystemParams.getModelInfo(context);
    }

    public static String getBrand(Context context) {
        return SystemParams.getBrand(context);
    }

    public static String getResolution(Context context) {
        // DeviceParams.getResolution is package-private, so this public wrapper is how other
        // packages reach the cached resolution label.
        return DeviceParams.getResolution(context);
    }

    public static String getSerial(Context context) {
        return SystemParams.getSerial(context);
    }

    public static void setParam(String key, String value) {
        // Writes to the same store as sync, so passing the key uid or token here touches the
        // session values.
        CommonParams.setParam(key, value);
    }
}
