// Stand-in for com.xiaomi.accountsdk.account.data.XiaomiUserProfile of Xiaomi's account SDK (not rebuilt): the type
// only, as the app's call sites (UserViewModel) use it.
package com.xiaomi.accountsdk.account.data;

public class XiaomiUserProfile {
}
