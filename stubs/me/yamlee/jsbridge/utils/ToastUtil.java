// Stand-in for me.yamlee.jsbridge.utils.ToastUtil of AndroidJsBridge: a short toast.
package me.yamlee.jsbridge.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showShort(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
