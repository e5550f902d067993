/*
 * Sends analytics events through StatRepository. statAv serializes a StatAv record with Gson,
 * encrypts it with AES and posts it as hex. statUv gathers locale, screen, device and network
 * details into a StatUv record and posts it unencrypted. Both run on RxSchedulers.ioMain and only
 * log the result or error. The repository is bound when init injects the app Kodein, so
 * MainApp.context must be set before the object is first used.
 */
package com.solvovan.mifm.viewmodel

import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.google.gson.Gson
import com.solvovan.mifm.MainApp
import com.solvovan.mifm.data.models.jsondata.StatAv
import com.solvovan.mifm.data.models.jsondata.StatUv
import com.solvovan.mifm.data.repositories.StatRepository
import com.solvovan.mifm.network.device.CommonParams
import com.solvovan.mifm.network.device.DeviceParams
import com.solvovan.mifm.network.device.SystemParams
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.util.app.DisplayUtil
import com.solvovan.mifm.util.encrypt.AES
import log.util.Logger

object StatViewModel : KodeinInjected {

    /**
     * Properties delegated to this injector get their values only after inject runs in init.
     */
    override val injector: KodeinInjector = KodeinInjector()

    private val repository: StatRepository by injector.instance()

    init {
        injector.inject(MainApp.context.appKodein())
    }

    /** callers write StatViewModel.instance.statAv(...) */
    val instance: StatViewModel
        get() = this

    /**
     * Digit table indexed by a nibble value from 0 to 15.
     */
    private val HEX_CHARS: CharArray = "0123456789ABCDEF".toCharArray()

    /**
     * Serializes the event to JSON, encrypts it and sends it as a lowercase hex string.
     */
    fun statAv(
        id: String, albumId: String, cp: String, type: String, status: String, msg: String
    ) {
        val gson = Gson().toJson(StatAv(id, albumId, cp, type, status, "android", msg))
        Logger.info("stat av info: $gson")
        val encryptDataByteA = AES.encrypt(gson.toByteArray())
        // When encryption yields null, the event is logged and dropped, and nothing is sent.
        if (encryptDataByteA == null){
            Logger.error("stat av encrypt fail")
            return
        }

        val body = encryptDataByteA.toHex().toLowerCase()
        Logger.debug("statAv body hex " + encryptDataByteA.toHex().toLowerCase())
        repository.statAv(body).compose(RxSchedulers.ioMain()).subscribe(
            { Logger.info("statAv $it") },
            { Logger.error(it) }
        )
    }

    /**
     * Each byte becomes two uppercase digits, high nibble first. Masking with 0xf0 before ushr
     * keeps sign-extended negative bytes in range: byte -1 gives indices 15 and 15, so "FF", and
     * 10 gives "0A".
     */
    private fun ByteArray.toHex(): String {
        val result = StringBuffer()
        for (aByte in this) {
            result.append(HEX_CHARS[(aByte.toInt() and 0xf0) ushr 4])
            result.append(HEX_CHARS[aByte.toInt() and 0xf])
        }
        return result.toString()
    }

    fun statUv() {
        // Screen size is written as width "x" height, so 1080 and 1920 give "1080x1920".
        val statUv = StatUv(
            DeviceParams.getLocale(MainApp.context),
            DisplayUtil.getScreenWidth(MainApp.context)
                .toString() + "x" + DisplayUtil.getScreenHeight(MainApp.context).toString(),
            DeviceParams.getDeviceType(),
            DeviceParams.getModel(),
            "android",
            DeviceParams.getOsVersion(),
            1030002L,
            "1.3.0",
            SystemParams.getNetworkType(MainApp.context),
            DeviceParams.getAndroidId(MainApp.context),
            CommonParams.getRealIMEI(MainApp.context)
        )
        // The subscription is not kept, so the request cannot be cancelled from here.
        repository.statUv(statUv)
            .compose(RxSchedulers.ioMain()).subscribe(
                { Logger.info("statUv $it") },
                { Logger.error(it) }
            )
    }
}
