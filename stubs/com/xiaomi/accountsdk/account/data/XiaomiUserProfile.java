// Stand-in for com.xiaomi.accountsdk.account.data.XiaomiUserProfile of Xiaomi's account SDK (not rebuilt): the profile
// fields a user changes (UserViewModel.updateUserInfo); a null field stays as it is.
package com.xiaomi.accountsdk.account.data;

public class XiaomiUserProfile {
    public String userId;
    public String userName;
    public Gender gender;

    public XiaomiUserProfile(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
