// Stand-in for com.xiaomi.mipush.sdk.MiPushMessage of Xiaomi's MiPush SDK (not rebuilt; from the call sites in
// push/MiPushReceiver.kt): a pushed message; content is the payload the app dispatches.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
