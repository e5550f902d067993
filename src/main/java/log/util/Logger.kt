package log.util

import timber.log.Timber

/** The app's one logger (the callers' several `*.Logger` imports point here); it logs through Timber. */
object Logger {

    @JvmStatic
    val instance: Logger get() = this

    @JvmStatic
    fun log(msg: String?) = Timber.d(msg)

    @JvmStatic
    fun debug(msg: String?) = Timber.d(msg)

    @JvmStatic
    fun d(msg: String?) = Timber.d(msg)

    @JvmStatic
    fun info(msg: String?) = Timber.i(msg)

    @JvmStatic
    fun w(msg: String?) = Timber.w(msg)

    @JvmStatic
    fun e(msg: String?) = Timber.e(msg)

    @JvmStatic
    fun e(t: Throwable?) = Timber.e(t)

    @JvmStatic
    fun error(msg: String?) = Timber.e(msg)

    @JvmStatic
    fun error(t: Throwable?) = Timber.e(t)
}
