/*
 * An abstract image view that shows one item's download status as an icon with a progress arc, and
 * turns taps into download or pause requests. The download callbacks (progress, pending, paused,
 * error, warn, completed) set state and process, then call invalidate so onDraw picks the bitmap
 * and arc for the new state. A tap and prepare() set the prepare flag, which draws the in-progress
 * look and blocks further taps until something clears it. Subclasses supply download() and
 * pause(), and may hide the finished icon through showFinish().
 */
package com.solvovan.mifm.ui.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.android.appKodein
import com.liulishuo.filedownloader.BaseDownloadTask
import com.solvovan.mifm.NetworkManager
import com.solvovan.mifm.R
import com.solvovan.mifm.cache.AudioCacheManager
import com.solvovan.mifm.data.models.AudioInfo
import com.solvovan.mifm.download.DownloadListener
import com.solvovan.mifm.download.DownloadState
import com.solvovan.mifm.download.DownloadTasksManager
import com.solvovan.mifm.download.TasksAudioModel
import com.solvovan.mifm.ui.dialog.CustomTipDialog
import com.solvovan.mifm.util.app.ToastUtils
import timber.log.Timber
import org.jetbrains.anko.onClick

abstract class DownloadView : AppCompatImageView, KodeinInjected, DownloadListener {

    protected var state: DownloadState = DownloadState.UNDOWNLOAD
    /**
     * Fraction of bytes received. onDraw multiplies it by 360 to get the arc sweep in degrees.
     */
    protected var process: Float = 0.toFloat()
    /**
     * While true, onClick ignores taps and onDraw shows the in-progress icon and arc whatever the
     * state is.
     */
    protected var prepare = false
    private var paint: Paint
    /**
     * Half the 5 px stroke width. It insets the arc rectangle so the stroke, which is centred on
     * the arc's path, stays inside the padded area.
     */
    private var halfArcWidth: Float
    private var pauseBitmap: Bitmap
    private var downloadBitmap: Bitmap
    private var downloadFinishBitmap: Bitmap
    /**
     * Taken from pauseBitmap's size but used as the source rectangle for every bitmap drawn.
     */
    private var srcRect: Rect
    private var dstRectF: RectF
    private var arcRectF: RectF

    override val injector = KodeinInjector()

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inject(appKodein())
        paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.color = DOWNLOAD_COLOR
        paint.strokeWidth = 5f
        halfArcWidth = 2.5f
        paint.style = Paint.Style.STROKE
        pauseBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.btn_download_pause)
        downloadBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.btn_download_ing)
        downloadFinishBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.btn_download)
        srcRect = Rect(0, 0, pauseBitmap.width, pauseBitmap.height)
        dstRectF = RectF()
        arcRectF = RectF()

        // Setting prepare before click() blocks repeated taps and switches the drawing at once.
        // Each path in click() or the network dialog that does not go on to download() clears it
        // again.
        onClick {
            if (!prepare) {
                prepare = true
                invalidate()
                click()
            }
        }
    }

    /**
     * Asks before downloading off Wi-Fi. Cancel clears prepare so taps are accepted again.
     * Download closes the dialog and calls download() with prepare still set.
     */
    private fun showNetAlert() {
        if (context != null) {
            // Declared before the listeners so their lambdas can capture it. It is assigned after
            // create(), before any button can be tapped.
            var dialog: Dialog? = null
            val builder = CustomTipDialog.Builder(context)
            builder.setTitle(context.getString(R.string.net_warning))
            builder.setMessage(context.getString(R.string.alert_net_mobile_download))
            builder.setLeftBtnText(context.getString(R.string.cancel))
            builder.setRightBtnText(context.getString(R.string.download))

            builder.setLeftButtonClickListener(View.OnClickListener {
                prepare = false
                dialog?.dismiss()
            })
            builder.setRightButtonClickListener(View.OnClickListener {
                dialog?.dismiss()
                download()
            })
            dialog = builder.create()
            dialog!!.show()
        }

    }

    /**
     * UNDOWNLOAD, PAUSE and ERROR try to start a download after checking, in order, for a network
     * connection, free cache capacity, and then Wi-Fi versus mobile. WAIT and DOWNLOAD pause
     * instead. Any other state, such as COMPLETED, only clears prepare.
     */
    fun click() {
        Timber.i("DownloadView onclick state: " + state)
        when (state) {
            DownloadState.UNDOWNLOAD, DownloadState.PAUSE, DownloadState.ERROR -> {
                val appContext = context.applicationContext
                if (!NetworkManager.isNetworkConnected(appContext)) {
                    ToastUtils.showToast(appContext, context.applicationContext.getString(R.string.video_cache_network_illegal))
                    prepare = false
                    return
                }

                if (!AudioCacheManager.hasEnoughCapacity()) {
                    ToastUtils.showToast(appContext, context.getString(R.string.video_cache_device_capacity_illegal))
                    prepare = false
                    return
                }

                if (NetworkManager.isUseWifiConnected(appContext)) {
                    download()
                } else {
                    // on a mobile network ask before downloading
                    showNetAlert()
                    return
                }
            }
            DownloadState.WAIT, DownloadState.DOWNLOAD -> {
                pause()
                prepare = false
            }
            else ->
                prepare = false
        }
    }

    abstract fun download()

    abstract fun pause()

    fun isCompleted(): Boolean {
        return this.state == DownloadState.COMPLETED
    }

    /**
     * Looks up the album task by the audio's albumId as a string. It returns null when that task,
     * its albumInfo or the audio's passageItem is missing.
     */
    protected fun newAudioInfo(audioModel: TasksAudioModel): AudioInfo? {
        var audioInfo: AudioInfo? = null
        val albumTasksModel = DownloadTasksManager.getAlbumTask(audioModel.albumId.toString())
        if (albumTasksModel?.albumInfo != null && audioModel.passageItem != null) {
            audioInfo = AudioInfo(albumTasksModel.albumInfo!!, audioModel.passageItem!!)
        }
        return audioInfo
    }

    /**
     * Subclasses return false to draw nothing in the COMPLETED state.
     */
    protected open fun showFinish(): Boolean {
        return true;
    }

    override fun onDraw(canvas: Canvas) {
        // Both rectangles are recomputed on each draw from the measured size minus padding. For a
        // 100 by 100 view with no padding, dstRectF is 0,0,100,100 and arcRectF is
        // 2.5,2.5,97.5,97.5.
        dstRectF.set(paddingStart.toFloat(), paddingTop.toFloat(), measuredWidth.toFloat() - paddingEnd, measuredHeight.toFloat() - paddingBottom)
        arcRectF.set(halfArcWidth + paddingStart, halfArcWidth + paddingTop, (measuredWidth.toFloat() - halfArcWidth - paddingEnd), (measuredHeight.toFloat() - halfArcWidth - paddingBottom))

        // The arc starts at 270 degrees, the top of the oval, and sweeps clockwise. A process of
        // 0.25 draws a 90 degree quarter circle.
        if (prepare) {
            paint.color = DOWNLOAD_COLOR
            canvas.drawBitmap(downloadBitmap, srcRect, dstRectF, paint)
            //draw arc
            canvas.drawArc(arcRectF, 270f, 360 * process, false, paint)
        } else
            when (state) {
                // UNDOWNLOAD shows the pause bitmap with no arc, using whatever colour the paint
                // last had.
                DownloadState.UNDOWNLOAD ->
                    canvas.drawBitmap(pauseBitmap, srcRect, dstRectF, paint)
                DownloadState.DOWNLOAD -> {
                    paint.color = DOWNLOAD_COLOR
                    canvas.drawBitmap(downloadBitmap, srcRect, dstRectF, paint)
                    //draw arc
                    canvas.drawArc(arcRectF, 270f, 360 * process, false, paint)
                }
                // WAIT shows the downloading icon without any arc.
                DownloadState.WAIT ->
                    canvas.drawBitmap(downloadBitmap, srcRect, dstRectF, paint)
                // PAUSE and ERROR keep the arc at the last reported fraction, drawn in the paused
                // colour.
                DownloadState.PAUSE, DownloadState.ERROR -> {
                    paint.color = PAUSE_COLOR
                    canvas.drawBitmap(pauseBitmap, srcRect, dstRectF, paint)
                    //draw arc
                    canvas.drawArc(arcRectF, 270f, 360 * process, false, paint)
                }
                DownloadState.COMPLETED -> {
                    if (showFinish()) {
                        canvas.drawBitmap(downloadFinishBitmap, srcRect, dstRectF, paint)
                    }
                }
            }
    }

    /**
     * Each callback below only updates state and process and requests a redraw. The drawing itself
     * happens in onDraw.
     */
    override fun completed(task: BaseDownloadTask?) {
        state = DownloadState.COMPLETED
        invalidate()
    }

    override fun warn(task: BaseDownloadTask?) {
        state = DownloadState.WAIT
        invalidate()
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        // soFarBytes is made a float before dividing, so 512 of 2048 gives 0.25 rather than
        // integer 0. A totalBytes of zero or less gives 0 instead of an infinite or NaN fraction.
        process = if (totalBytes > 0) soFarBytes * 1.0f / totalBytes else 0f
        state = DownloadState.DOWNLOAD
        invalidate()
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        state = DownloadState.ERROR
        invalidate()
    }

    /**
     * Pending is drawn the same as an active download, with the reported fraction.
     */
    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        process = if (totalBytes > 0) soFarBytes * 1.0f / totalBytes else 0f
        state = DownloadState.DOWNLOAD
        invalidate()
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        process = if (totalBytes > 0) soFarBytes * 1.0f / totalBytes else 0f
        state = DownloadState.PAUSE
        invalidate()
    }

    /**
     * These let the download side set or clear the in-progress look, redrawing at once.
     */
    override fun prepare() {
        prepare = true
        invalidate()
    }

    override fun prepareFinish() {
        prepare = false
        invalidate()
    }

    companion object {
        /**
         * Packed ARGB colours for the paint: DOWNLOAD_COLOR while loading, PAUSE_COLOR when paused
         * or failed.
         */
        private const val DOWNLOAD_COLOR = -0x9acd0c
        private const val PAUSE_COLOR = -0x1e1e1f
    }
}
