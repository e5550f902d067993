// Stand-in for Xiaomi accountsdk's settings holder (obfuscated com.xiaomi.accountsdk.account.k in the app; not rebuilt;
// written from the app's call sites only): the application context the account SDK works with.
package com.xiaomi.accountsdk.account;

import android.content.Context;

public final class XMPassportSettings {
    private static Context applicationContext;

    private XMPassportSettings() {
    }

    public static synchronized void ensureApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The context given to ensureApplicationContext (MiAccountManager.get does), else the running Application. */
    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return applicationContext;
    }
}
