// Stand-in for me.yamlee.jsbridge.ui.Interaction of AndroidJsBridge: the web screen's navigation to other screens.
package me.yamlee.jsbridge.ui;

import android.content.Intent;

public interface Interaction {
    void startNearActivity(Intent intent);

    void startNearActivityForResult(Intent intent, int requestCode);
}
