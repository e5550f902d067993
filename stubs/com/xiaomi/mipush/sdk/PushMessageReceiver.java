// Stand-in for com.xiaomi.mipush.sdk.PushMessageReceiver of Xiaomi's MiPush SDK (not rebuilt; from the call sites in
// push/MiPushReceiver.kt): a BroadcastReceiver for the action ACTION_RECEIVE_MESSAGE (declared in the manifest, in the
// app's package) that hands each message to the open callbacks by its EXTRA_TYPE; EXTRA_PAYLOAD holds a MiPushMessage,
// a MiPushCommandMessage or a String[] of permissions. MiPushClient sends the command results this way; a test (or a
// host) sends pushed messages the same way.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "mipush_type";
    public static final String EXTRA_PAYLOAD = "mipush_payload";
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_NOTIFICATION_CLICKED = "notification_clicked";
    public static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_REQUIRE_PERMISSIONS = "require_permissions";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (TYPE_PASS_THROUGH.equals(type)) {
            onReceivePassThroughMessage(context, (MiPushMessage) intent.getSerializableExtra(EXTRA_PAYLOAD));
        } else if (TYPE_NOTIFICATION_CLICKED.equals(type)) {
            onNotificationMessageClicked(context, (MiPushMessage) intent.getSerializableExtra(EXTRA_PAYLOAD));
        } else if (TYPE_NOTIFICATION_ARRIVED.equals(type)) {
            onNotificationMessageArrived(context, (MiPushMessage) intent.getSerializableExtra(EXTRA_PAYLOAD));
        } else if (TYPE_COMMAND.equals(type)) {
            onCommandResult(context, (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_PAYLOAD));
        } else if (TYPE_REQUIRE_PERMISSIONS.equals(type)) {
            onRequirePermissions(context, intent.getStringArrayExtra(EXTRA_PAYLOAD));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
