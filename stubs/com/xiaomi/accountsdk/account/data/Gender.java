// Stand-in for com.xiaomi.accountsdk.account.data.Gender of Xiaomi's account SDK (not rebuilt; from the call sites).
package com.xiaomi.accountsdk.account.data;

public enum Gender {
    MALE,
    FEMALE
}
