package com.solvovan.mifm.network.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求的公共参数(设备、渠道、网络、会话), 带签名时附上 sign
 */
public class CommonParams {
    private static final Map<String, String> params = new TreeMap<>();

    public static synchronized void setParam(String key, String value) {
        if (value == null) params.remove(key); else params.put(key, value);
    }

    public static synchronized Map<String, String> getHeaders(Context context, boolean sign) {
        Map<String, String> map = new TreeMap<>(params);
        map.put("device_id", getDeviceId(context));
        map.put("model", DeviceParams.getModel());
        map.put("os_version", DeviceParams.getOsVersion());
        map.put("locale", DeviceParams.getLocale(context));
        map.put("resolution", DeviceParams.getResolution(context));
        map.put("channel", getChannel(context));
        map.put("net_type", getNetworkType(context));
        if (sign) map.put("sign", getSignature(context, false));
        return map;
    }

    /** md5 of the sorted common parameters (key=value&...) */
    public static String getSignature(Context context, boolean withSession) {
        Map<String, String> map = new TreeMap<>(withSession ? params : Collections.<String, String>emptyMap());
        map.put("device_id", getDeviceId(context));
        map.put("channel", getChannel(context));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        return getMd5(sb.toString());
    }

    public static String getDeviceId(Context context) {
        return getMd5("" + DeviceParams.getAndroidId(context));
    }

    public static String getClientId(Context context) {
        return getDeviceId(context);
    }

    public static String getRealIMEI(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** 日志压缩包的文件名前缀 */
    public static String getLogFilePrefix(Context context) {
        return "mifm_log_" + getDeviceId(context).substring(0, 8);
    }

    public static String getMd5(String str) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** the same channel as MainApp.getChannel() */
    public static String getChannel(Context context) {
        return "default";
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperator();
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public static String getIp(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                    if (!a.isLoopbackAddress() && a.getAddress().length == 4) return a.getHostAddress();
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
