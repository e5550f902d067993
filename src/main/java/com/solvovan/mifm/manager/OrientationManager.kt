/*
 * Turns raw device-orientation sensor angles into discrete landscape or portrait events for
 * registered listeners. The sensor only runs while at least one Activity is registered, and each
 * reading passes a set of gates (the system auto-rotate setting, manual locks, the input panel,
 * the guide, lock callbacks) before it can trigger a rotation. Rotations, whether from the sensor
 * or called directly, share the isLand state, the lock-once flags and a one-second throttle, and
 * each reports one of four companion constants to every listener.
 */
package com.solvovan.mifm.manager

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.OrientationEventListener
import timber.log.Timber

class OrientationManager {

    private val TAG = javaClass.simpleName
    /**
     * Every listener is called on each accepted rotation, in the order added; adding the same one
     * twice makes it get each event twice.
     */
    private val listeners = ArrayList<OrientationChangedListener>()
    /**
     * While this is empty, sensor readings are ignored and rotate calls do nothing.
     */
    private val registeredActivities = ArrayList<Activity>()
    private val lockedCallbacks = ArrayList<OrientationLockedCallback>()
    private var inputShowing = false
    private lateinit var orientationListener: OrientationEventListener
    /**
     * The last orientation this class reported; it is never read back from the Activity, so it
     * only changes through the rotate methods.
     */
    private var isLand = false
    /**
     * Set by a locked manual rotation; each flag blocks the automatic rotation back until the
     * sensor first agrees with the forced orientation.
     */
    private var lockedLandOnce: Boolean = false
    private var lockedPortOnce: Boolean = false
    private var lock: Boolean = false
    private var lockOrientation: Boolean = false
    private var guideShowing: Boolean = false
    /**
     * Time in milliseconds of the last accepted rotation, used to drop rotations less than 1000 ms
     * apart.
     */
    private var lastRotate: Long = 0
    /**
     * Instances built with this constructor leave orientationListener unset, so registerActivity
     * and unregisterActivity need the Context constructor.
     */
    constructor()

    constructor(context: Context) : this() {
        orientationListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(i: Int) {
                Timber.i("orientation: $i")
                // ORIENTATION_UNKNOWN is reported when the device lies roughly flat, so such
                // readings never rotate.
                if (hasActivities() && !isAutoRotateOff(context) && !lockOrientation && !inputShowing && !lock && !guideShowing //播放教程时不转屏
                        && !isAnyCallbackLocked() && i != OrientationEventListener.ORIENTATION_UNKNOWN
                        ) {
                    // Angles outside the four bands, such as 45, match nothing and keep the
                    // current orientation, which stops flicker near band edges.
                    if (isPortrait(i) || isPortraitReverse(i)) {
                        if (isLand) {
                            // Example: after rotateToLandscape(true) with the phone held upright,
                            // readings near 0 do nothing; once a reading near 90 clears
                            // lockedLandOnce, a later upright reading rotates back.
                            if (!lockedLandOnce) {
                                rotateToPortrait(false, i)
                            }
                        } else {
                            lockedPortOnce = false
                        }
                    } else if (isLandscape(i) || isLandscapeReverse(i)) {
                        if (!isLand) {
                            if (!lockedPortOnce) {
                                rotateToLandscape(false, i)
                            }
                        } else {
                            lockedLandOnce = false
                        }
                    }
                }
            }
        }
    }

    private fun isPortrait(i: Int): Boolean {
        // Bands are about 20 degrees wide around 0, 90, 180 and 270; 350 and 10 themselves fall
        // outside portrait.
        return i > 350 || i < 10
    }

    private fun isPortraitReverse(i: Int): Boolean {
        return i >= 171 && i <= 189
    }

    private fun isLandscape(i: Int): Boolean {
        return i >= 81 && i <= 99
    }

    private fun isLandscapeReverse(i: Int): Boolean {
        return i > 260 && i < 280
    }

    private fun isAutoRotateOff(context: Context): Boolean {
        // If the setting cannot be read, the value stays 0 and auto-rotate counts as off, so
        // sensor rotation stays blocked.
        var `val` = 0

        try {
            `val` = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION)
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }

        return `val` == 0
    }

    private fun hasActivities(): Boolean {
        return !registeredActivities.isEmpty()
    }

    fun addCallback(callback: OrientationLockedCallback) {
        lockedCallbacks.add(callback)
    }

    fun removeCallback(callback: OrientationLockedCallback) {
        lockedCallbacks.remove(callback)
    }

    //横竖屏切换不到时判断是否播放教程
    fun setGuideShowing(showing: Boolean) {
        guideShowing = showing
    }

    private fun isAnyCallbackLocked(): Boolean {
        return lockedCallbacks.any { it.isLocked() }
    }

    fun registerActivity(activity: Activity) {
        if (!registeredActivities.contains(activity)) {
            registeredActivities.add(activity)
        }

        // The sensor is enabled on every call, even when the activity was already registered.
        orientationListener.enable()
    }

    fun unregisterActivity(activity: Activity) {
        registeredActivities.remove(activity)

        // The sensor stops only when the last registered activity is removed.
        if (registeredActivities.isEmpty()) {
            orientationListener.disable()
        }
    }

    fun lock() {
        lock = true
    }

    fun unlock() {
        lock = false
    }

    fun lockOrientation() {
        lockOrientation = true
    }

    fun unlockOrientation() {
        lockOrientation = false
    }

    fun isOrientationLocked(): Boolean {
        return lockOrientation
    }

    /**
     * 设置输入面板显示状态
     */
    fun setInputShowing(showing: Boolean) {
        inputShowing = showing
    }

    fun rotateToLandscape(lock: Boolean) {
        // 270 lies in the reverse-landscape band, so listeners receive orientationLandscape.
        rotateToLandscape(lock, 270)
    }

    private fun rotateToLandscape(lock: Boolean, orientation: Int) {
        // Calls within 1000 ms of the last rotation are dropped without notice, including explicit
        // ones, and isLand is left unchanged.
        if (hasActivities() && System.currentTimeMillis() - lastRotate >= 1000) {
            isLand = true

            lastRotate = System.currentTimeMillis()

            if (lock)
                lockedLandOnce = true

            for (listener in listeners) {
                // a sensor reading around 270 degrees is reported as normal landscape
                if (isLandscapeReverse(orientation)) {
                    listener.onOrientationChanged(OrientationChangedListener.orientationLandscape)
                } else {
                    listener.onOrientationChanged(OrientationChangedListener.orientationLandscapeReverse)
                }
            }
        }
    }

    fun rotateToPortrait(lock: Boolean) {
        // 0 lies in the portrait band, so listeners receive orientationPortrait.
        rotateToPortrait(lock, 0)
    }

    private fun rotateToPortrait(lock: Boolean, orientation: Int) {
        if (hasActivities() && System.currentTimeMillis() - lastRotate >= 1000) {
            isLand = false
            lastRotate = System.currentTimeMillis()
            if (lock)
                lockedPortOnce = true
            for (listener in listeners) {
                // Sensor readings from 171 to 189 reach here as not portrait and are reported as
                // orientationPortraitReverse.
                if (isPortrait(orientation)) {
                    listener.onOrientationChanged(OrientationChangedListener.orientationPortrait)
                } else {
                    listener.onOrientationChanged(OrientationChangedListener.orientationPortraitReverse)
                }
            }
        }
    }

    fun addOrientationChangedListener(listener: OrientationChangedListener) {
        listeners.add(listener)
    }

    fun removeOrientationChangedListener(listener: OrientationChangedListener) {
        listeners.remove(listener)
    }

    interface OrientationLockedCallback {
        fun isLocked(): Boolean
    }

    interface OrientationChangedListener {


        /**
         * Classes that want listen to orientation changed should implement this method
         */
        fun onOrientationChanged(orientation: Int)


        /**
         * Keys for returning of onOrientationChanged
         */
        companion object OrientationChangedListenerCompanion {
            // Values passed to onOrientationChanged; sensor landscape near 90 maps to
            // orientationLandscapeReverse, near 270 to orientationLandscape.
            val orientationLandscape = 0
            val orientationPortrait = 1
            val orientationLandscapeReverse = 2
            val orientationPortraitReverse = 3
        }

    }
}
