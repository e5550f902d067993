/*
 * Holds screen metrics captured from an Activity and sets the status bar colour and icon tint.
 * initDisplayOpinion must run before the public fields are read, since they stay zero until then.
 * setStatusBarLightMode first sets the system UI flag for dark or light icons, then picks one of
 * three paths from RomChecker: a reflection-based extra-flag path, a path that flips a bit in a
 * reflected window attribute field, or a default path. The default path sets the colour directly,
 * or below API 23 darkens it with an alpha. The unit converters read density from the Context they
 * are given, not from the cached fields.
 */
package com.solvovan.mifm.util.app

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import log.util.Logger
import com.solvovan.mifm.network.system.SystemPropertyReader
import com.solvovan.mifm.util.RomChecker

object DisplayUtil {

    const val DEFAULT_STATUS_BAR_WHITE_ALPHA = 60
    const val DEFAULT_STATUS_BAR_ALPHA = 0

    /**
     * Filled by initDisplayOpinion and zero until it runs; the dip sizes are rounded to whole
     * numbers before being stored as Float.
     */
    var screenWidthPx: Int = 0;
    var screenHeightPx: Int = 0;
    var screenWidthDip: Float = 0f;
    var screenHeightDip: Float = 0f;
    var density: Float = 0f
    var densityDPI: Int = 0
    var statusBarHeight = 0

    fun initDisplayOpinion(mContext: Activity) {
        mContext.let { context ->
            val dm = context.resources.displayMetrics;
            density = dm.density
            densityDPI = dm.densityDpi
            screenWidthPx = dm.widthPixels;
            screenHeightPx = dm.heightPixels;
            val applicationContext = context.applicationContext
            screenWidthDip = px2dip(applicationContext, dm.widthPixels).toFloat();
            screenHeightDip = px2dip(applicationContext, dm.heightPixels).toFloat();
            statusBarHeight = getStatusBarHeight(context)
        }

    }

    /**
     * Uses the top edge of the window's visible display frame as the status bar height;
     * getPositionY in ViewTextUtil subtracts this value.
     */
    private fun getStatusBarHeight(context: Activity): Int {
        val frame = Rect()
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame)
        return frame.top
    }

    fun setStatusBarLightMode(activity: Activity, isFontColorDark: Boolean, statusBarColor: Int?=null) {
        // Without an explicit colour, dark icons get a white bar and light icons get a black bar.
        val realStatusColor = statusBarColor?: if (isFontColorDark) Color.WHITE else Color.BLACK
        // Assigning systemUiVisibility replaces every other UI visibility flag instead of adding
        // to them.
        if (isFontColorDark) {
            //设置状态栏字体颜色为深色
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            //设置状态栏字体颜色为浅色
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }

        // Only the default branch darkens realStatusColor with an alpha; the isFlyme() branch
        // ignores the colour entirely.
        if (RomChecker.instance.isMiui()) {
            setMiuiStatusBarLightMode(activity, isFontColorDark, realStatusColor)
        } else if (RomChecker.instance.isFlyme()) {
            setFlymeStatusBarLightMode(activity, isFontColorDark)
        } else {
            // Dark icons get alpha 60, which darkens the bar colour on API 21 and 22; light icons
            // get alpha 0, which leaves the colour unchanged.
            val transAlpha = if (isFontColorDark) DEFAULT_STATUS_BAR_WHITE_ALPHA else DEFAULT_STATUS_BAR_ALPHA;
            setColor(activity, realStatusColor, transAlpha, isFontColorDark)
        }
    }


    /**
     * Every exception is caught and printed, so on failure the bar keeps whatever the earlier
     * steps set.
     */
    private fun setMiuiStatusBarLightMode(activity: Activity, isFontColorDark: Boolean, color: Int) {
        try {
            val window = activity.window
            if (window != null) {
                // When isOverMIUI9() holds on API 23 or later, this uses the standard window flags
                // and colour, as setColor does; otherwise it sets a dark-mode extra flag by
                // reflection and leaves the bar colour untouched.
                if (isOverMIUI9() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isFontColorDark) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                    } else {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                    }
                    window.statusBarColor = color
                } else {
                    val clazz = window.javaClass
                    try {
                        val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                        val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                        val darkModeFlag = field.getInt(layoutParams)
                        // setExtraFlags takes a value and a mask: passing the flag as both sets
                        // it, while passing 0 with the flag as mask clears it.
                        val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        if (isFontColorDark) {
                            extraFlagField.invoke(window, darkModeFlag, darkModeFlag) //状态栏透明且黑色字体
                        } else {
                            extraFlagField.invoke(window, 0, darkModeFlag)//清除黑色字体
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns true only when both reflected fields exist and the attributes were written back; any
     * exception is swallowed and false is returned, and the caller ignores the result.
     */
    private fun setFlymeStatusBarLightMode(activity: Activity, isFontColorDark: Boolean): Boolean {
        Logger.log("setFlymeStatusBarLightMode")
        var result = false
        val window = activity.window
        if (window != null) {
            try {
                val lp = window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java
                        .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // The bit comes from a static field, hence the null receiver, while the current
                // flags come from this window's attributes.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                if (isFontColorDark) {
                    value = value or bit
                } else {
                    // OR sets the bit for dark icons; AND with its inverse clears it, leaving the
                    // other bits as they were.
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // The attributes must be assigned back for the window to apply the changed flags.
                window.attributes = lp
                result = true
            } catch (e: Exception) {

            }

        }
        return result
    }


    /**
     * Drops the first character of the version name and parses the rest, so a value like V10
     * yields 10 and returns true; a non-numeric remainder throws, is caught and gives false.
     */
    private fun isOverMIUI9(): Boolean {
        try {
            val version = SystemPropertyReader.getProperty("ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(version) && version.length >= 2) {
                val substring = version.substring(1)
                return substring.toInt() >= 9;
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false;
    }
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** 根据手机的分辨率从 dp 的单位 转成为 px(像素)  */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest value for positive inputs: 10 dp at
        // density 2.75 gives 27.5 + 0.5, truncated to 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /** 根据手机的分辨率从 px(像素) 的单位 转成为 dp  */
    fun px2dip(context: Context, pxValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Uses the same rounding: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10 dp.
        return (pxValue / scale + 0.5f).toInt()
    }

     fun px2sp(context: Context, pxValue: Float): Int {
        // Uses scaledDensity, which includes the user's font size setting, unlike the dp
        // converters.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

     fun sp2px(context: Context, spValue: Float): Int {
        val scale = context.resources.displayMetrics.scaledDensity
        return (spValue * scale + 0.5f).toInt()
    }


    /**
     * Does nothing below API 21; on API 23 and later the colour is used as is, and on API 21 and
     * 22 it is first darkened by statusBarAlpha.
     */
    private fun setColor(activity: Activity, color: Int, statusBarAlpha: Int, isFontColorDark:Boolean) {
        val window = activity.window
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isFontColorDark) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
                window.statusBarColor = color

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (isFontColorDark) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
                window.statusBarColor = calculateStatusColor(color, statusBarAlpha)
            }
        }
    }

    /**
     * 计算状态栏颜色
     * @param color color值
     * @param alpha alpha值
     * @return 最终的状态栏颜色
     */
    private fun calculateStatusColor(color: Int, alpha: Int): Int {
        // Scales each channel by 1 - alpha/255, rounds it and forces full opacity: white with
        // alpha 60 gives a = 0.765, so each 255 channel becomes 195.5 and truncates to 195, giving
        // 0xFFC3C3C3.
        val a = 1 - alpha / 255f
        var red = color shr 16 and 0xff
        var green = color shr 8 and 0xff
        var blue = color and 0xff
        red = (red * a + 0.5).toInt()
        green = (green * a + 0.5).toInt()
        blue = (blue * a + 0.5).toInt()
        return 0xff shl 24 or (red shl 16) or (green shl 8) or blue
    }
}
