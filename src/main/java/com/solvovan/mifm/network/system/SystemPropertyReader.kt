package com.solvovan.mifm.network.system

/**
 * 读系统属性 (android.os.SystemProperties), 读不到时为 ""
 */
object SystemPropertyReader {
    fun getProperty(key: String): String = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as? String ?: ""
    } catch (e: Exception) {
        ""
    }
}
