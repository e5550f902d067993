/*
 * Supplies the radio tab list as an rx Observable that emits one TabList and completes, taken from
 * the first stored DbNewsTab row, a JSON asset file or a list already in hand. It also replaces
 * the stored list by deleting every found row before saving the new list as JSON. The RadioService
 * calls are forwarded unchanged to the injected service, so this class can stand wherever a
 * RadioService is expected.
 */
package com.solvovan.mifm.data.repositories

import android.content.Context
import com.solvovan.mifm.data.db.DbNewsTab
import com.solvovan.mifm.data.models.jsondata.RadioClassifyGridList
import com.solvovan.mifm.data.models.jsondata.TabList
import com.solvovan.mifm.data.models.jsondata.RadioListResult
import com.solvovan.mifm.data.models.jsondata.RadioTopData
import com.solvovan.mifm.network.api.RadioService
import com.solvovan.mifm.util.JsonHelper
import com.sabres.DeleteCallback
import com.sabres.FindCallback
import com.sabres.SabresException
import com.sabres.SabresObject
import retrofit2.http.GET
import retrofit2.http.Query
import java.nio.charset.Charset

class RadioTabRepository(private val service: RadioService) : RadioService{
    fun loadTabListFromDb(): rx.Observable<TabList> {
        return rx.Observable.create { subscriber ->
            DbNewsTab.query.findInBackground(object : FindCallback<DbNewsTab> {
                // The error argument is not read here, so a null or empty result, as from a failed
                // query, emits an empty TabList instead of calling onError.
                override fun done(objects: List<DbNewsTab>?, e: SabresException?) {
                    if (objects != null && objects.isNotEmpty()) {
                        // Only the first row is parsed; any further rows are ignored.
                        val tabList = JsonHelper.getInstance().fromGson<TabList>(objects[0].tabList, TabList::class.java)
                        subscriber.onNext(tabList)
                        subscriber.onCompleted()
                    } else {
                        subscriber.onNext(TabList())
                        subscriber.onCompleted()
                    }
                }
            })
        }
    }

    fun loadTabListFromFile(fileName: String, context: Context): rx.Observable<TabList> {
        // A failure to open or read the asset arrives through onError; otherwise the whole text is
        // parsed as one TabList.
        return getFromAssets(fileName, context).map { string ->
            JsonHelper.getInstance().fromGson(string, TabList::class.java)
        }
    }

    fun updateDbTabList(tabList: TabList) {
        // Rows are deleted only when the query reports no error, and saving happens inside the
        // delete callback so the new row follows removal of the old ones; the caller gets no
        // completion signal.
        DbNewsTab.query.findInBackground(object : FindCallback<DbNewsTab> {
            override fun done(objects: List<DbNewsTab>?, e: SabresException?) {
                if (e == null) {
                    SabresObject.deleteAllInBackground(objects, object : DeleteCallback {
                        override fun done(e: SabresException?) {
                            val jsonString = JsonHelper.getInstance().toGson(tabList)
                            DbNewsTab.saveTabList(jsonString)
                        }
                    })
                }
            }
        })
    }

    fun getObservableTabList(tabList: TabList) : rx.Observable<TabList>{
        // Lets an in-memory list join the same Observable chains as the database and asset
        // loaders.
        return rx.Observable.create {subscriber ->
            subscriber.onNext(tabList)
            subscriber.onCompleted()
        }
    }

    @GET("/mifm/v1/channel/categories")
    override fun getAllRadioSubs(): rx.Observable<RadioClassifyGridList> {
        return service.getAllRadioSubs()
    }

    @GET("/mifm/v1/channel/live")
    override fun getCertainChannels(@Query("cids") cids: String): rx.Observable<RadioListResult> {
        return service.getCertainChannels(cids)
    }

    @GET("/mifm/v1/channel/categories/list")
    override fun getChannelList(@Query("cid") cid: Int, @Query("next") page: Int): rx.Observable<RadioListResult> {
        return service.getChannelList(cid, page)
    }

    @GET("/mifm/v1/channel/categories")
    override fun getHeaderTabs(): rx.Observable<TabList> {
        return service.getHeaderTabs()
    }

    @GET("/mifm/v1/channel/categories/regions")
    override fun getRegionRadios(): rx.Observable<RadioClassifyGridList> {
        return service.getRegionRadios()
    }

    @GET("/mifm/v1/channel/top")
    override fun getTopData(@Query("next") page: Int): rx.Observable<RadioTopData> {
        return service.getTopData(page)
    }

    private fun getFromAssets(fileName: String, context: Context): rx.Observable<String> {
        return rx.Observable.create { subscriber ->
            try {
                // Any exception from opening or reading skips onNext and goes to onError.
                val inputStream = context.resources.assets.open(fileName)

                // The buffer size comes from available(), and one read call fills it; use closes
                // the stream after that read.
                val size = inputStream.available()

                // Read the entire asset into a local byte buffer.
                val buffer = ByteArray(size)
                inputStream.use { it.read(buffer) }

                // Convert the buffer into a string.
                val text = String(buffer, Charset.forName("UTF-8"))

                subscriber.onNext(text)
                subscriber.onCompleted()
            } catch (e: Exception) {
                subscriber.onError(e)
            }

        }
    }
}
