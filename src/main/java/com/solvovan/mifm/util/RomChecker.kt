package com.solvovan.mifm.util

import android.os.Build
import com.solvovan.mifm.network.system.SystemPropertyReader

/**
 * 判断系统 ROM (MIUI / Flyme), 状态栏字体颜色的设置方式因 ROM 而异
 */
class RomChecker private constructor() {
    companion object {
        val instance by lazy { RomChecker() }
    }

    fun isMiui(): Boolean = SystemPropertyReader.getProperty("ro.miui.ui.version.name").isNotEmpty()

    fun isFlyme(): Boolean = Build.DISPLAY.orEmpty().toLowerCase().contains("flyme")
}
