// Stand-in for me.yamlee.jsbridge.WVJBWebViewClient of AndroidJsBridge (a WebViewJavascriptBridge client): the web
// screen's WebViewClient. It adds the JavaScript interface "WVJBInterface" to the WebView and, when a page has loaded,
// defines window.WebViewJavascriptBridge.callHandler(func, params, responseCallback) in it. Each call goes by its
// func name to the registered processor (registerProcessor): onHandleJsQuest, then onResponse with a callback whose
// answer (Gson JSON) is passed to the page's responseCallback. A call that no processor takes is answered
// {"status":"fail"}. The web screen forwards its activity results through onActivityResult.
package me.yamlee.jsbridge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WVJBWebViewClient extends WebViewClient {

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public static final String INTERFACE_NAME = "WVJBInterface";

    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(func,params,cb){var id='';if(cb){id='cb_'+(++seq);callbacks[id]=cb;}"
            + INTERFACE_NAME + ".call(func,typeof params==='string'?params:JSON.stringify(params||{}),id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final WebView webView;
    private final List<BaseJsCallProcessor> processors = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(), INTERFACE_NAME);
        webView.setWebViewClient(this);
    }

    public void registerProcessor(BaseJsCallProcessor processor) {
        processors.add(processor);
    }

    /** Runs one page call; false if no processor took it (the callback is then answered "fail"). */
    public boolean dispatch(JsCallData callData, WVJBResponseCallback callback) {
        for (BaseJsCallProcessor processor : new ArrayList<>(processors)) {
            if (processor.getFuncName().equals(callData.getFunc()) && processor.onHandleJsQuest(callData)) {
                processor.onResponse(callback);
                return true;
            }
        }
        if (callback != null) {
            BaseJsCallResponse response = new BaseJsCallResponse();
            response.status = "fail";
            callback.callback(response);
        }
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseJsCallProcessor processor : new ArrayList<>(processors)) {
            if (processor.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(BRIDGE_JS, null);
    }

    private void answer(final String callbackId, Object data) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        final String script = "WebViewJavascriptBridge._handleResponse(" + gson.toJson(callbackId) + ","
                + gson.toJson(data) + ");";
        Runnable evaluate = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluate.run();
        } else {
            mainHandler.post(evaluate);
        }
    }

    /** The object the page calls; calls arrive on a binder thread and run on the main thread. */
    public class JsInterface {
        @JavascriptInterface
        public void call(final String func, final String params, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(new JsCallData(func, params), new WVJBResponseCallback() {
                        @Override
                        public void callback(Object data) {
                            answer(callbackId, data);
                        }
                    });
                }
            });
        }
    }
}
