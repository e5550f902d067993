// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (not on Maven Central): billing is not rebuilt, so
// payV2 answers every order as not paid: resultStatus "6001" (the user left the payment). Only a test may mark the
// next payment paid, with PayTask.setNextResultStatus("9000"); that answer is used once, then payments are unpaid again.
// A paid answer carries the order's out_trade_no (from its biz_content) in "result", as Alipay's does.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String STATUS_PAID = "9000";
    public static final String STATUS_CANCELLED = "6001";

    private static String nextResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the result status of the next payV2 call only (e.g. STATUS_PAID). */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? STATUS_CANCELLED : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        if (STATUS_PAID.equals(status)) {
            result.put("memo", "");
            result.put("result", paidResult(orderInfo));
        } else {
            result.put("memo", "payment not completed (" + EnvUtils.getEnv().name().toLowerCase() + ")");
            result.put("result", "");
        }
        return result;
    }

    private static String paidResult(String orderInfo) {
        String tradeNo = "";
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                if (!pair.startsWith("biz_content=")) {
                    continue;
                }
                try {
                    String biz = URLDecoder.decode(pair.substring("biz_content=".length()), "UTF-8");
                    tradeNo = new JSONObject(biz).optString("out_trade_no", "");
                } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException e) {
                    tradeNo = "";
                }
            }
        }
        try {
            JSONObject response = new JSONObject().put("code", "10000").put("msg", "Success")
                    .put("out_trade_no", tradeNo);
            return new JSONObject().put("alipay_trade_app_pay_response", response).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
