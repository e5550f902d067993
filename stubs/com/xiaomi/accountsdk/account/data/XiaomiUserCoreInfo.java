// Stand-in for com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo of Xiaomi's account SDK (not rebuilt): a signed-in
// user's profile as the app shows it (UserViewModel, ProfileFragment); here the stand-in API server keeps it.
package com.xiaomi.accountsdk.account.data;

public class XiaomiUserCoreInfo {
    public String userId;
    public String userName;
    public Gender gender;
    public String avatarAddress;
}
