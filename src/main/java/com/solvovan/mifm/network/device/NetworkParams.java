package com.solvovan.mifm.network.device;

import android.content.Context;

import java.util.Map;

public class NetworkParams {
    /** 给 H5 的公共参数 */
    public static Map<String, String> getCommonParams(Context context) {
        return CommonParams.getHeaders(context, true);
    }
}
