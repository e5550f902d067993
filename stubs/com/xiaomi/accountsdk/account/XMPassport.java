// Stand-in for Xiaomi accountsdk's login switch (obfuscated com.xiaomi.accountsdk.account.j in the app; not rebuilt;
// written from the app's call sites only): whether sign-in uses Xiaomi's staging (test) or production service,
// kept in the shared preferences "xiaomi_passport" so that it outlives the restart that follows a switch.
package com.xiaomi.accountsdk.account;

import android.content.Context;

public final class XMPassport {
    static final String PREFERENCES = "xiaomi_passport";
    static final String KEY_USE_STAGING = "use_staging";

    private XMPassport() {
    }

    public static void setUseStaging(Context context, boolean useStaging) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_USE_STAGING, useStaging).apply();
    }
}
