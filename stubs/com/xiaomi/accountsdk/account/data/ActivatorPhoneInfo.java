// Stand-in for com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo of Xiaomi's account SDK (not rebuilt; from the
// call sites in com/xiaomi/passport/ui/internal/PhoneViewWrapper.kt): a SIM phone number offered at sign-in and the
// operator's licence text.
package com.xiaomi.accountsdk.account.data;

public class ActivatorPhoneInfo {
    public final String phone;
    public final String copyWriter;

    public ActivatorPhoneInfo(String phone, String copyWriter) {
        this.phone = phone;
        this.copyWriter = copyWriter;
    }
}
