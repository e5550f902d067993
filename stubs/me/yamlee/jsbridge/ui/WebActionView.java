// Stand-in for me.yamlee.jsbridge.ui.WebActionView of AndroidJsBridge: the web screen's view, as the processors
// drive it (the header's right button of jscall.AbstractSetHeaderRightProcessor).
package me.yamlee.jsbridge.ui;

import android.view.View;

public interface WebActionView {
    void setHeaderRightButton(String text, View.OnClickListener listener);
}
