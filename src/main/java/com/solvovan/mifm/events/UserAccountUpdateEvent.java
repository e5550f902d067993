package com.solvovan.mifm.events;

import com.solvovan.mifm.account.AccountInfo;

/**
 * 用户账号变化（登录 / 登出），account 为 null 表示已登出
 */
public class UserAccountUpdateEvent {
    public final AccountInfo account;

    public UserAccountUpdateEvent(AccountInfo account) {
        this.account = account;
    }

    public AccountInfo getUser() {
        return account;
    }

    public AccountInfo getUserInfo() {
        return account;
    }
}
