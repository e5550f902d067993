/*
 * Tracks album and audio download tasks. It stores their models through TasksDBManager and mirrors
 * them in cacheMap, starts downloads with FileDownloader, and forwards the downloader's callbacks
 * to listeners registered per album id and per audio id. addTask reads the remote size, builds the
 * models, writes them to cacheMap and the database, and then starts the download. Each started
 * task carries its album id, audio id and model as tags, and TasksManagerDownloadListener uses the
 * two ids to route events to the matching listener sets. Status, bytes so far and totals come from
 * FileDownloader by downloadId and path, falling back to the file on disk. downloadAudio and
 * downloadAlbum run Rx pipelines, and the internal prepare/update hooks below notify the same
 * listener sets.
 */
package com.solvovan.mifm.download

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.RxBus
import com.limpoxe.fairy.util.FileUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.solvovan.mifm.MainApp
import com.solvovan.mifm.R
import com.solvovan.mifm.cache.AudioCacheManager
import com.solvovan.mifm.cpplugin.PluginManager
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.data.models.jsondata.AlbumInfo
import com.solvovan.mifm.data.models.jsondata.PassageItem
import com.solvovan.mifm.events.DownloadTaskAddEvent
import com.solvovan.mifm.util.app.ToastUtils
import com.solvovan.mifm.schedule.RxSchedulers
import log.util.Logger
import rx.Observable
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

object DownloadTasksManager {
    /**
     * Created on first access of the object, using the application context from MainApp.
     */
    @SuppressLint("StaticFieldLeak")
    internal val dbManager: TasksDBManager = TasksDBManager(MainApp.context)
    /**
     * Values are sets, so registering the same listener twice for one album id stores it once.
     */
    internal val albumListenerMap = HashMap<String, HashSet<DownloadListener>>()
    internal val audioListenerMap = HashMap<String, HashSet<DownloadListener>>()
    /**
     * Keyed by album id as a string. getTasks seeds it only while it is empty, and addTask,
     * downloadAudio, clearAudio and clearAlbum keep it current afterwards.
     */
    internal val cacheMap = ConcurrentHashMap<String, TasksAlbumModel>()
    @SuppressLint("StaticFieldLeak")
    private var pluginManager: PluginManager
    @SuppressLint("StaticFieldLeak")
    internal val audioCacheManager: AudioCacheManager

    /**
     * MainApp.context must really be a MainApp, or the cast throws before any manager is resolved.
     */
    init {
        val app = MainApp.context as MainApp
        pluginManager = app.kodein.instance()
        audioCacheManager = app.kodein.instance()
    }

    /**
     * Keys for BaseDownloadTask.setTag. start sets all three, but the listener reads only the two
     * id tags.
     */
    private const val TAG_ALBUM_ID = 1
    private const val TAG_AUDIO_ID = 2
    private const val TAG_AUDIO_MODEL = 3

    /**
     * The returned list always comes fresh from the database. The cache is filled from it only the
     * first time cacheMap is empty, so this call does not merge later database changes into
     * cacheMap.
     */
    fun getTasks(): List<TasksAlbumModel> {
        val map = dbManager.getAllTasks()
        if (cacheMap.isEmpty()) {
            cacheMap.putAll(map)
        }
        val list = ArrayList<TasksAlbumModel>()
        for ((_, value) in map) {
            list.add(value)
        }
        return list
    }

    /**
     * Reads the database directly, not cacheMap.
     */
    fun getAlbumTask(albumId: String): TasksAlbumModel? {
        return dbManager.getAlbum(albumId)
    }

    /**
     * A null or empty id gives null. Only cacheMap is searched, so an audio is missed until
     * getTasks, addTask or downloadAudio has put its album there.
     */
    fun getAudioTask(albumId: String?, audioId: String?): TasksAudioModel? {
        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(audioId)) {
            return cacheMap[albumId]?.audioMap?.get(audioId)
        }
        return null;
    }

    /**
     * Returns a path only when the database holds the audio, getStatus reports COMPLETED (which
     * includes the downloader's warn state), and the file is present on disk. Every other case
     * returns null.
     */
    fun getAudioFilePath(albumId: String, audioId: String): String? {
        val albumModel: TasksAlbumModel? = dbManager.getAlbum(albumId)
        if (albumModel != null) {
            val audioModel = albumModel.audioMap[audioId]
            if (audioModel != null) {
                if (getStatus(audioModel) == DownloadState.COMPLETED) {
                    if (File(audioModel.path).exists()) {
                        return audioModel.path
                    }
                }
            }
        }
        return null;
    }

    // Reads the remote Content-Length; 0 when the request fails
    private fun getRemoteFileSize(url: String): Long {
        // Opening the connection blocks for a network round trip, so addTask blocks as well. A
        // missing Content-Length header comes back as -1 rather than 0.
        var urlCon: HttpURLConnection? = null
        try {
            urlCon = URL(url).openConnection() as HttpURLConnection
            urlCon.setRequestMethod("GET");
            urlCon.setConnectTimeout(5000);
            return urlCon.getContentLength().toLong()
        } catch (e:Exception){
            e.printStackTrace()
        } finally {
            urlCon?.disconnect()
        }
        return 0
    }

    /**
     * Calls lis with the new model when the database insert succeeds, and with null otherwise. The
     * download starts, and the optional RxBus event is posted, only on success.
     */
    fun addTask(album: AlbumInfo,  item:PassageItem, post:Boolean, lis: (TasksAudioModel?) -> Unit) {
        val size = getRemoteFileSize(item.url)

        // Reuses the stored album so a second audio in the same album is added to the existing
        // record.
        var albumModel = dbManager.getAlbum(album.id)
        if(albumModel == null) {
            albumModel = TasksAlbumModel()
            // Album and audio ids must be numeric strings, or parseInt throws
            // NumberFormatException.
            albumModel.id = Integer.parseInt(album.id)
            albumModel.albumInfo = album
        }

        val audioModel = TasksAudioModel()
        audioModel.id = Integer.parseInt(item.id)
        audioModel.albumId = Integer.parseInt(album.id)
        audioModel.passageItem = item
        // The path depends on the album id and the md5 of the url, so the same url in the same
        // album always maps to the same file.
        audioModel.path = createPath(album, item.url)
        audioModel.fileSize = size

        // 更新albumModel
        val tmp = cacheMap[album.id]
        // When the album is not cached yet, the new albumModel itself is cached and its audio is
        // added at the later map put. Either way, the cache changes before the database result is
        // known.
        if(tmp == null) cacheMap[album.id] = albumModel else {
            tmp.audioMap[item.id] = audioModel
        }

        if (dbManager.addTask(albumModel, audioModel)) {
            start(audioModel)
            // Keyed by the numeric id converted back to a string, which matches item.id for plain
            // numeric ids.
            albumModel.audioMap[audioModel.id.toString()] = audioModel
            if(post)RxBus.get().post(DownloadTaskAddEvent(albumModel, audioModel))
            lis(audioModel)
        }else lis(null)
    }

    fun startTask(audioModel: TasksAudioModel?) {
        if(audioModel != null) {
            val status = getStatus(audioModel)
            // WAIT, DOWNLOAD and COMPLETED tasks are left alone, so a running or finished download
            // is not started a second time.
            if (status == DownloadState.UNDOWNLOAD || status == DownloadState.PAUSE || status == DownloadState.ERROR) {
                start(audioModel)
            }
        }
    }

    fun start(model: TasksAudioModel) {
        // Builds a new task on every call. setCallbackProgressTimes(100) limits progress callbacks
        // to about 100 per download.
        val task = FileDownloader.getImpl().create(model.passageItem?.url)
                .setPath(model.path)
                .setCallbackProgressTimes(100)
                .setListener(TasksManagerDownloadListener)

        // Ids are stored as strings so the listener's toString() produces the same keys used in
        // the listener maps.
        task.setTag(TAG_ALBUM_ID, model.albumId.toString())
        task.setTag(TAG_AUDIO_ID, model.id.toString())
        task.setTag(TAG_AUDIO_MODEL, model)

        task.start()
    }

    /**
     * For album id 12 this gives <external files>/Download/audio/12/<md5 of url>. clearAlbum
     * deletes that album directory.
     */
    private fun createPath(album: AlbumInfo, url: String): String {
        return MainApp.context
                .getExternalFilesDir("Download").absolutePath + File.separator + "audio" + File.separator + album.id + File.separator + FileDownloadUtils.md5(url)
    }

    fun isDownloaded(status: Int): Boolean {
        // Compares against the downloader's raw byte status code.
        return status == FileDownloadStatus.completed.toInt()
    }

    fun getStatus(model: TasksAudioModel): DownloadState {
        // The status is looked up by downloadId and path, so a finished file can still report
        // completed after the downloader's in-memory record is gone.
        return when (FileDownloader.getImpl().getStatus(model.downloadId, model.path)) {
            FileDownloadStatus.pending -> DownloadState.WAIT
            FileDownloadStatus.started -> DownloadState.DOWNLOAD
            FileDownloadStatus.connected -> DownloadState.DOWNLOAD
            FileDownloadStatus.progress -> DownloadState.DOWNLOAD
            FileDownloadStatus.blockComplete -> DownloadState.DOWNLOAD
            FileDownloadStatus.retry -> DownloadState.DOWNLOAD // 重试也显示为下载中
            FileDownloadStatus.completed -> DownloadState.COMPLETED
            // warn is reported as COMPLETED.
            FileDownloadStatus.warn -> DownloadState.COMPLETED
            FileDownloadStatus.paused -> DownloadState.PAUSE
            FileDownloadStatus.error -> DownloadState.ERROR
            // 包含未下载状态
            else ->  DownloadState.UNDOWNLOAD
        }
    }

    /**
     * Takes the downloader's task id, not the audio id.
     */
    fun pause(id: Int) {
        Logger.debug("pause: ${id}")
        FileDownloader.getImpl().pause(id)
    }

    /**
     * When the downloader reports 0, as for a task it no longer tracks, the length of the file on
     * disk is used instead. For example, a finished 3 MB file read after a restart reports 3 MB.
     */
    fun getSoFar(model:TasksAudioModel):Long {
        var so = FileDownloader.getImpl().getSoFar(model.downloadId)
        if(so == 0L) {
            val file = File(model.path)
            if(file.exists()) {
                so = file.length()
            }
        }

        return so
    }

    //文件大小
    fun getTotal(model:TasksAudioModel):Long {
        // For a completed task the real file length is returned; in every other state the
        // downloader's recorded total is used.
        if(getStatus(model) == DownloadState.COMPLETED) {

           val file =File(model.path)
            if(file.exists()) {
                return file.length()
            }
        }
        return FileDownloader.getImpl().getTotal(model.downloadId)
    }

    fun clearAudio(model: TasksAudioModel?) {
        if(model != null) {
            // Pauses first so a running transfer stops before clear removes the downloader's
            // record and the target file.
            FileDownloader.getImpl().pause(model.downloadId)
            FileDownloader.getImpl().clear(model.downloadId, model.path)

            // db
            dbManager.deleteAudioTask(model.downloadId)
            // cache
            cacheMap[model.albumId.toString()]?.audioMap?.remove(model.id.toString())
        }
    }

    fun clearAlbum(model:TasksAlbumModel) {
        clearAlbum(model.id)
    }

    /**
     * Deletes the whole album directory, including completed files, then the database rows and the
     * cache entry. Registered listeners are kept.
     */
    fun clearAlbum(albumId:Int) {
        val path = MainApp.context
                .getExternalFilesDir("Download").absolutePath + File.separator + "audio" + File.separator + albumId
        FileUtil.deleteAll(File(path))

        dbManager.deleteAlbumTask(albumId)
        cacheMap.remove(albumId.toString())
    }

    fun registerAudioListener(audioId:String?, listener: DownloadListener) {
        // Ignores empty ids and the literal string "null", such as the result of calling toString
        // on a null value.
        if (TextUtils.isEmpty(audioId) || audioId == "null") return

        var set = audioListenerMap[audioId]
        if(set == null){
            set = HashSet<DownloadListener>()
            set.add(listener)
            audioListenerMap[audioId!!] = set
        } else set.add(listener)
    }

    fun unRegisterAudioListener(audioId: String?, lis: DownloadListener) {
        if (TextUtils.isEmpty(audioId) || audioId == "null") return
        audioListenerMap[audioId]?.remove(lis)
    }

    fun registerAlbumListener(albumId: String, listener: DownloadListener) {
        // Logs the set size before and after the change so duplicate registrations show in the
        // log.
        Logger.debug("registerAlbumListener: albumId=${albumId}, ${albumListenerMap[albumId]?.size}, ${listener}")
        if (TextUtils.isEmpty(albumId) || albumId == "null") return

        var set = albumListenerMap[albumId]
        if(set == null){
            set = HashSet<DownloadListener>()
            set.add(listener)
            albumListenerMap[albumId] = set
        } else set.add(listener)

        Logger.debug("registerAlbumListener: albumId=${albumId}, ${albumListenerMap[albumId]?.size}, ${listener}")
    }

    fun unRegisterAlbumListener(albumId: String, lis: DownloadListener) {
        Logger.debug("unRegisterAlbumListener: albumId=${albumId}, ${albumListenerMap[albumId]?.size}, $lis")

        if (TextUtils.isEmpty(albumId) || albumId == "null") return

        albumListenerMap[albumId]?.remove(lis)

        Logger.debug("unRegisterAlbumListener: albumId=${albumId}, ${albumListenerMap[albumId]?.size}, $lis")
    }

    /**
     * Drops every listener for all albums and audios. Tasks, cacheMap and running downloads are
     * not touched.
     */
    fun clear() {
        albumListenerMap.clear()
        audioListenerMap.clear();
    }

    fun downloadAudio(context: Context, audioInfo:AudioInfo?, notify:Boolean) {
        if (audioInfo == null) return
        // Placeholder entries so the audio is listed while it is being cached
        if(cacheMap[audioInfo.albumInfo.id] == null) {
            val album = TasksAlbumModel()
            album.id = Integer.parseInt(audioInfo.albumInfo.id)
            album.albumInfo = audioInfo.albumInfo

            cacheMap[audioInfo.albumInfo.id] = album
        }
        cacheMap[audioInfo.albumInfo.id]?.apply {
            // Inserts an empty TasksAudioModel for the audio id.
            audioMap?.put(audioInfo.passageItem.id, TasksAudioModel())
        }

        // Audio listeners are told about preparation before the caching pipeline starts.
        prepare(audioInfo.passageItem.id)

        // Caching, then AudioDownloadMapper, runs first; the completion and error handlers are
        // then delivered on the main thread.
        audioCacheManager.cache(context.applicationContext, audioInfo)
                .flatMap(
                        AudioDownloadMapper(audioInfo, context, notify)
                )
                .observeOn(RxSchedulers.main())
                .subscribe(
                        AudioDownloadCompleteHandler(audioInfo, context, notify),
                        AudioDownloadErrorHandler(audioInfo, context, notify)
                )
    }

    fun downloadAlbum(context: Context, data: TasksAlbumModel?) {
        // A null album returns at once. Otherwise the prepare flag is set before any work starts.
        data?.apply {
            prepare = true
        }?:return

        albumPrepare(data.id.toString())

        // Copies the audio models into a list so the Observable iterates that copy, not audioMap
        // itself.
        var list: MutableList<TasksAudioModel> = ArrayList<TasksAudioModel>()
        for((k, v) in data.audioMap) {
            list.add(v)
        }
        // Each audio model passes through AudioModelResolver and then AudioAlbumResolver, and the
        // done and error handlers run on the main thread.
        Observable.from(list).flatMap(
                AudioModelResolver(context, data)
        ).flatMap(
                AlbumAudioResolver(context, data)
        ).observeOn(RxSchedulers.main()).subscribe(
                PrepareDoneHandler(data),
                PrepareErrorHandler(data, context, data)
        )
    }

    /**
     * Takes the album info from the database record. Returns null when that record, its albumInfo
     * or the model's passageItem is missing.
     */
    internal fun newAudioInfo(model:TasksAudioModel):AudioInfo? {
        val tmp = getAlbumTask(model.albumId.toString())
        return if(tmp?.albumInfo != null && model.passageItem != null) {
            AudioInfo(tmp.albumInfo!!, model.passageItem!!)
        } else {
            null
        }
    }

    /**
     * Pipeline hook that forwards an updated model to listeners of one audio id.
     */
    internal fun updateAudioModel(audioId:String, audioModel:TasksAudioModel) {
        audioListenerMap[audioId]?.forEach { it.updateAudioModel(audioModel) }
    }

    private fun prepare(audioId:String) {
        audioListenerMap[audioId]?.forEach { it.prepare() }
    }

    internal fun prepareFinish(audioId:String) {
        audioListenerMap[audioId]?.forEach { it.prepareFinish() }
    }

    /**
     * Album-level counterpart that passes the audio model to every listener of the album.
     */
    internal fun updateAlbumModel(albumId:String, audioModel:TasksAudioModel) {
        albumListenerMap[albumId]?.forEach { it.updateAudioModel(audioModel) }
    }

    private fun albumPrepare(albumId:String) {
        albumListenerMap[albumId]?.forEach { it.prepare() }
    }

    internal fun albumPrepareFinish(albumId:String) {
        albumListenerMap[albumId]?.forEach { it.prepareFinish() }
    }

    internal fun showFailToast(context:Context, e:Throwable?) {
        var toastMessage = "";
        // ParamsException and any exception not listed get the same generic message.
        when {
            e is ParamsException -> toastMessage = context.getString(R.string.video_cache_fail_for_others_reason)
            e is NetworkException -> toastMessage = context.getString(R.string.video_cache_network_illegal)
        //如果下载过程中抛出的存储空间不足的异常
            e is StorageSpaceException -> toastMessage = context.getString(R.string.video_cache_device_capacity_illegal)
            else -> {toastMessage = context.getString(R.string.video_cache_fail_for_others_reason)}
        }
        // Uses the application context for the toast rather than the passed context.
        ToastUtils.showToast(context.applicationContext,toastMessage)
    }

    object TasksManagerDownloadListener : FileDownloadListener() {

        /**
         * Each callback notifies the album's listeners first, then the audio's listeners. A task
         * without tags reaches no listener.
         */
        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

            var albumId = task?.getTag(TAG_ALBUM_ID)
            if(albumId != null) {
                albumListenerMap[albumId.toString()]?.forEach {
                    it.pending(task, soFarBytes, totalBytes)
                }
            }
            var audioId = task?.getTag(TAG_AUDIO_ID)
            if(audioId != null) {
                audioListenerMap[audioId.toString()]?.forEach {
                    it.pending(task, soFarBytes, totalBytes)
                }
            }
            Logger.debug("pending: albumId $albumId, audioId $audioId, soFarBytes $soFarBytes, totalBytes $totalBytes")
        }

        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

            var albumId = task?.getTag(TAG_ALBUM_ID)
            if(albumId != null) {
                albumListenerMap[albumId.toString()]?.forEach {
                    // Logged once per album listener, so several listeners produce repeated lines
                    // for one progress event.
                    Logger.debug("progress: albumId=$albumId, soFarBytes=$soFarBytes, totalBytes=$totalBytes")
                    it.progress(task, soFarBytes, totalBytes)
                }
            }
            var audioId = task?.getTag(TAG_AUDIO_ID)
            if(audioId != null) {
                audioListenerMap[audioId.toString()]?.forEach { it.progress(task, soFarBytes, totalBytes) }
            }
        }

        override fun completed(task: BaseDownloadTask?) {

            var albumId = task?.getTag(TAG_ALBUM_ID)
            if(albumId != null) {
                albumListenerMap[albumId.toString()]?.forEach { it.completed(task) }
            }
            var audioId = task?.getTag(TAG_AUDIO_ID)
            if(audioId != null) {
                audioListenerMap[audioId.toString()]?.forEach { it.completed(task) }
            }
            Logger.debug("completed: albumId $albumId, audioId $audioId")
        }

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            var albumId = task?.getTag(TAG_ALBUM_ID)
            if(albumId != null) {
                albumListenerMap[albumId.toString()]?.forEach { it.paused(task, soFarBytes, totalBytes) }
            }
            var audioId = task?.getTag(TAG_AUDIO_ID)
            if(audioId != null) {
                audioListenerMap[audioId.toString()]?.forEach { it.paused(task, soFarBytes, totalBytes) }
            }
            Logger.debug("paused: albumId $albumId, audioId $audioId, soFarBytes $soFarBytes, totalBytes $totalBytes")
        }

        /**
         * Listeners are not called here. The error is passed to HttpErrorSubscriber together with
         * the audio id, and the result is handled on the main thread by CacheFailNotifier, with
         * ErrorLogger receiving any failure of that stream.
         */
        override fun error(task: BaseDownloadTask?, e: Throwable?) {
            Logger.error(e)

            val albumId = task?.getTag(TAG_ALBUM_ID)?.toString()
            val audioId = task?.getTag(TAG_AUDIO_ID)?.toString()
            Logger.debug("error: albumId $albumId, audioId $audioId")
            Observable
                .create(HttpErrorSubscriber(e, audioId))
                .observeOn(RxSchedulers.main())
                .subscribe(CacheFailNotifier(albumId,audioId,task,e),
                        ErrorLogger
                )
        }

        /**
         * getStatus reports COMPLETED for a task in the warn state.
         */
        override fun warn(task: BaseDownloadTask?) {
            val albumId = task?.getTag(TAG_ALBUM_ID)
            if(albumId != null) {
                albumListenerMap[albumId.toString()]?.forEach { it.warn(task) }
            }
            val audioId = task?.getTag(TAG_AUDIO_ID)
            if(audioId != null) {
                audioListenerMap[audioId.toString()]?.forEach { it.warn(task) }
            }
            Logger.debug("warn: albumId $albumId, audioId $audioId")
        }
    }

}
