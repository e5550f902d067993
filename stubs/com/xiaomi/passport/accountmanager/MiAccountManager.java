// Stand-in for com.xiaomi.passport.accountmanager.MiAccountManager of Xiaomi's passport SDK (not rebuilt; written from
// the app's call sites only; member names chosen for what the calls do). It reads the accounts of type "com.xiaomi"
// from the system AccountManager: on a device (or Robolectric) without a Xiaomi account there are none, so the app
// sees no system account, as such a device would.
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.accountsdk.account.XMPassportSettings;
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class MiAccountManager {
    public static final String ACCOUNT_TYPE = "com.xiaomi";

    private final Context context;
    private boolean useSystem = true;

    private MiAccountManager(Context context) {
        this.context = context;
    }

    public static MiAccountManager get(Context context) {
        Context appContext = context.getApplicationContext();
        XMPassportSettings.ensureApplicationContext(appContext);
        return new MiAccountManager(appContext);
    }

    /** Sign-in goes through the system account (the only mode of this stand-in). */
    public void setUseSystem() {
        useSystem = true;
    }

    public Account[] getAccounts() {
        if (!useSystem) {
            return new Account[0];
        }
        return AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
    }

    /** Whether the app may see the system Xiaomi account; computed when get() is called on the future. */
    public Future<XmAccountVisibility> canAccessAccount(Context context) {
        FutureTask<XmAccountVisibility> task = new FutureTask<>(new Callable<XmAccountVisibility>() {
            @Override
            public XmAccountVisibility call() {
                Account[] accounts = getAccounts();
                Account account = accounts.length > 0 ? accounts[0] : null;
                return new XmAccountVisibility(XmAccountVisibility.ErrorCode.ERROR_NONE, account != null, account);
            }
        });
        task.run();
        return task;
    }

    /**
     * Stand-in for Xiaomi's sign-in screen: signs in this device's local Xiaomi account (made at its first sign-in: a
     * numeric user id, kept in the preferences "xiaomi_passport") and returns it.
     */
    public Account login(Activity activity) {
        SharedPreferences prefs = prefs();
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
            prefs.edit().putString("user_id", userId).apply();
        }
        return new Account(userId, ACCOUNT_TYPE);
    }

    /** Stand-in for the service token Xiaomi issues to a signed-in account for a service id: new at each sign-in. */
    public String getServiceToken(Account account, String sid) {
        String token = prefs().getString("token_" + account.name, null);
        if (token == null) {
            token = sid + "_" + UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("token_" + account.name, token).apply();
        }
        return token;
    }

    /** Signs out: the service tokens given are dropped. */
    public void logout() {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("token_")) editor.remove(key);
        }
        editor.apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("xiaomi_passport", Context.MODE_PRIVATE);
    }
}
