// Stand-in for me.yamlee.jsbridge.NativeComponentProvider of AndroidJsBridge: what the web screen hands to the
// processors (its view, its navigation, its activity and contexts).
package me.yamlee.jsbridge;

import android.app.Activity;
import android.content.Context;

import me.yamlee.jsbridge.ui.Interaction;
import me.yamlee.jsbridge.ui.WebActionView;

public interface NativeComponentProvider {
    WebActionView provideWebLogicView();

    Interaction provideWebInteraction();

    Activity provideActivityContext();

    Activity provideActivity();

    Context provideContext();

    Context provideApplicationContext();
}
