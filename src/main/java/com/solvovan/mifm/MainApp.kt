package com.solvovan.mifm

import android.app.Application
import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.lazy
import com.sabres.Sabres
import com.sabres.SabresObject
import com.solvovan.mifm.data.db.*
import com.solvovan.mifm.di.APP_CONTEXT_TAG
import com.solvovan.mifm.di.managerModule
import com.solvovan.mifm.di.netModule
import com.solvovan.mifm.di.repositoryModule
import com.solvovan.mifm.di.tuningModule
import com.solvovan.mifm.di.viewModelModule
import com.solvovan.mifm.player.manager.MediaManager
import com.solvovan.mifm.push.MiPushManager
import com.liulishuo.filedownloader.FileDownloader

open class MainApp : Application(), KodeinAware {

    override val kodein by Kodein.lazy {
        bind<Application>() with instance(this@MainApp)
        bind<Context>(APP_CONTEXT_TAG) with instance(this@MainApp)
        import(netModule)
        import(repositoryModule)
        import(managerModule)
        import(viewModelModule)
        import(tuningModule)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
        registerActivityLifecycleCallbacks(FmLifecycleHandler())
        Sabres.initialize(this)
        listOf(DbMediaOrder::class.java, DbPlayProgress::class.java, DbSearchHistory::class.java, DbAudioCache::class.java,
                DbCache::class.java, DbNewHistory::class.java, DbNewsTab::class.java).forEach { SabresObject.registerSubclass(it) }
        MediaManager.initContext(this)
        NetworkManager.init(this)
        FileDownloader.setup(this)
        kodein.instance<MiPushManager>().register()
    }

    companion object {
        lateinit var context: Context
        private lateinit var instance: MainApp

        fun getInstance(): MainApp = instance

        fun getChannel(): String = "default"
    }
}
