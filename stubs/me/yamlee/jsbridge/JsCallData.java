// Stand-in for me.yamlee.jsbridge.JsCallData of AndroidJsBridge (me.yamlee:android-jsBridge; not on Maven Central):
// one call of a web page: the function name and its parameters as a JSON string.
package me.yamlee.jsbridge;

public class JsCallData {
    private final String func;
    private final String params;

    public JsCallData(String func, String params) {
        this.func = func;
        this.params = params;
    }

    public String getFunc() {
        return func;
    }

    public String getParams() {
        return params;
    }
}
