// Stand-in for me.yamlee.jsbridge.BaseJsCallProcessor of AndroidJsBridge: the handler of one page function
// (getFuncName). WVJBWebViewClient hands it a call (onHandleJsQuest; true = handled), then the callback that answers
// the page (onResponse), and the activity results of the web screen (onActivityResult; true = consumed).
package me.yamlee.jsbridge;

import android.content.Intent;

import com.google.gson.Gson;

public abstract class BaseJsCallProcessor {
    protected final NativeComponentProvider componentProvider;
    private final Gson gson = new Gson();

    public BaseJsCallProcessor(NativeComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }

    public abstract String getFuncName();

    public abstract boolean onHandleJsQuest(JsCallData callData);

    /** By default the page is answered "ok" at once. */
    public boolean onResponse(WVJBWebViewClient.WVJBResponseCallback callback) {
        if (callback == null) {
            return false;
        }
        BaseJsCallResponse response = new BaseJsCallResponse();
        response.status = "ok";
        callback.callback(response);
        return true;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    protected <T> T convertJsonToObject(String json, Class<T> type) {
        return gson.fromJson(json == null || json.isEmpty() ? "{}" : json, type);
    }
}
