package com.solvovan.mifm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 开发者设置: 选中的接口域名(APIUrl.HOSTS 的下标)、自定义域名、CP 测试域名开关, 存在 SharedPreferences 里
 */
public class EnvConfigModel {
    /** APIUrl.HOSTS 中自定义域名的下标 */
    public static final int CUSTOM_HOST_INDEX = 4;
    private static final String KEY_HOST_INDEX = "host_index";
    private static final String KEY_CUSTOM_HOST = "custom_host";
    private static final String KEY_TEST_CP_HOST = "test_cp_host";
    private final SharedPreferences sp;

    public EnvConfigModel(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("env_config", Context.MODE_PRIVATE);
    }

    public int getHostIndex() {
        return sp.getInt(KEY_HOST_INDEX, 0);
    }

    public void setHostIndex(int index) {
        sp.edit().putInt(KEY_HOST_INDEX, index).commit();
    }

    public String getCustomHost() {
        return sp.getString(KEY_CUSTOM_HOST, "");
    }

    public void setCustomHost(String host) {
        sp.edit().putString(KEY_CUSTOM_HOST, host).commit();
    }

    public boolean isTestCpHost() {
        return sp.getBoolean(KEY_TEST_CP_HOST, false);
    }

    public void setTestCpHost(boolean test) {
        sp.edit().putBoolean(KEY_TEST_CP_HOST, test).commit();
    }
}
