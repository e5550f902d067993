// Stand-in for com.xiaomi.mipush.sdk.MiPushClient of Xiaomi's MiPush SDK (not rebuilt; written from what the app's
// push code needs). There is no push service here: the commands are kept locally (shared preferences "mipush") and
// answered at once, successfully, as MiPushCommandMessage broadcasts to the app's PushMessageReceiver
// (see PushMessageReceiver). The registration id is made on the device on the first registerPush.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";
    public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";

    private static final String PREFERENCES = "mipush";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences preferences = preferences(context);
        String regId = preferences.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
        }
        preferences.edit().putString("app_id", appId).putString("reg_id", regId).apply();
        answer(context, COMMAND_REGISTER, Collections.singletonList(regId));
    }

    public static void setAlias(Context context, String alias, String category) {
        preferences(context).edit().putString("alias", alias).apply();
        answer(context, COMMAND_SET_ALIAS, Collections.singletonList(alias));
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin,
                                     String category) {
        String start = String.format(Locale.US, "%02d:%02d", startHour, startMin);
        String end = String.format(Locale.US, "%02d:%02d", endHour, endMin);
        preferences(context).edit().putString("accept_time", start + "-" + end).apply();
        answer(context, COMMAND_SET_ACCEPT_TIME, Arrays.asList(start, end));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void answer(Context context, String command, List<String> arguments) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_COMMAND)
                .putExtra(PushMessageReceiver.EXTRA_PAYLOAD, new MiPushCommandMessage(command, arguments, 0L));
        context.sendBroadcast(intent);
    }
}
