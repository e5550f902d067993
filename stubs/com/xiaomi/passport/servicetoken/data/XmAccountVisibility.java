// Stand-in for com.xiaomi.passport.servicetoken.data.XmAccountVisibility of Xiaomi's passport SDK (not rebuilt; written
// from the app's call sites only): whether the app may see the system Xiaomi account, and that account.
package com.xiaomi.passport.servicetoken.data;

import android.accounts.Account;

public class XmAccountVisibility {
    public enum ErrorCode {
        ERROR_NONE,
        ERROR_NO_PERMISSION
    }

    public final ErrorCode errorCode;
    public final boolean visible;
    public final Account account;

    public XmAccountVisibility(ErrorCode errorCode, boolean visible, Account account) {
        this.errorCode = errorCode;
        this.visible = visible;
        this.account = account;
    }
}
