// Stand-in for me.yamlee.jsbridge.BaseJsCallResponse of AndroidJsBridge: the base of the answers sent back to the
// page as JSON; status is "ok", "fail" or "cancel".
package me.yamlee.jsbridge;

public class BaseJsCallResponse {
    public String status;
}
