// Stand-in for com.alipay.sdk.app.EnvUtils of the Alipay SDK (not on Maven Central): which Alipay environment
// PayTask answers for (sandbox or online).
package com.alipay.sdk.app;

public final class EnvUtils {
    public enum EnvEnum {
        ONLINE,
        SANDBOX
    }

    private static volatile EnvEnum env = EnvEnum.ONLINE;

    private EnvUtils() {
    }

    public static void setEnv(EnvEnum value) {
        env = value;
    }

    static EnvEnum getEnv() {
        return env;
    }
}
