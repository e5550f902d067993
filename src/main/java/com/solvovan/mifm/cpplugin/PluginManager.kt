package com.solvovan.mifm.cpplugin

import android.compact.impl.PayloadCallback
import android.compact.impl.TaskPayload
import android.content.Context
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.limpoxe.fairy.core.PluginLoader
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.data.models.jsondata.plugins.PluginResult
import com.solvovan.mifm.data.repositories.MainRepository
import com.solvovan.mifm.player.manager.exception.PluginGetUrlFailException
import com.solvovan.mifm.plugin.PluginException
import log.util.Logger
import rx.Observable

/**
 * The content providers' plugins: keeps the server's plugin list (GET /mifm/v1/plugin), makes sure a track's plugin
 * is there (checkPlugin), and asks it, over its PayloadDispatcher, for the track's playable address (fetchPassage).
 */
class PluginManager(private val context: Context) {

    private val mainRepository: MainRepository by lazy { context.appKodein().instance<MainRepository>() }

    var plugins: List<PluginResult.PluginItem> = emptyList()
        private set

    fun requestPlugins(ctx: Context, test: Boolean) {
        loadPlugins(ctx, test).subscribe({}, { Logger.error(it) })
    }

    private fun loadPlugins(ctx: Context, test: Boolean): Observable<List<PluginResult.PluginItem>> {
        val versionCode = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode.toLong()
        return (if (test) mainRepository.getPluginInfoTestData() else mainRepository.getPluginInfo(versionCode))
                .map { result -> result.data.orEmpty().also { plugins = it } }
    }

    private fun find(list: List<PluginResult.PluginItem>, pluginId: String) =
            list.any { it.name.equals(pluginId, true) || it.id.equals(pluginId, true) }

    /** Emits whether the track needs a plugin; fails with PluginException when its plugin is not to be had. */
    fun checkPlugin(context: Context, album: AlbumInfo, pluginId: String): Observable<Boolean> {
        if (pluginId.isEmpty()) return Observable.just(false)
        val list = if (find(plugins, pluginId)) Observable.just(plugins) else loadPlugins(context, false)
        return list.map { if (find(it, pluginId)) true else throw PluginException(TaskPayloadState.FAILURE.code.toString(), "no plugin $pluginId for ${album.id}") }
    }

    /** Gives the item its playable url from its plugin (when [withPlugin]); emits the item. */
    fun fetchPassage(context: Context, withPlugin: Boolean, item: PassageItem, album: AlbumInfo): Observable<PassageItem> {
        if (!withPlugin) return Observable.just(item)
        return Observable.create { subscriber ->
            val payload = TaskPayload().apply {
                ch = "${item.id}-${System.nanoTime()}"
                identify = if (item.fm) album.id else item.id
                cp = item.pluginName
                url = item.url
                type = item.fee_type
                state = if (item.is_buy || album.is_buy) 1 else 0
                ex = album.plugin_ext
            }
            val filter = PacketIDFilter(payload.ch)
            PluginLoader.loadPlugin(item.pluginName).dispatch(context, payload, PayloadCallback { p ->
                if (!filter.accept(Packet(Packet.Payload(p.ch, p.url)))) return@PayloadCallback
                when (p.state) {
                    TaskPayloadState.SUCCESS.code -> {
                        item.url = p.url
                        subscriber.onNext(item)
                        subscriber.onCompleted()
                    }
                    TaskPayloadState.CURRENT_USR_NEED_PURCHASE.code -> subscriber.onError(PluginException(p.state.toString()))
                    else -> subscriber.onError(PluginGetUrlFailException(PluginGetUrlFailException.NO_URL))
                }
            })
        }
    }
}
