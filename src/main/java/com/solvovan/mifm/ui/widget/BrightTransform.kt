/*
 * Brightens Glide-loaded images by drawing the source bitmap onto a new same-size ARGB_8888 bitmap
 * through a paint that scales red, green and blue by 1.1, then returning it as a resource tied to
 * Glide's bitmap pool.
 */
package com.solvovan.mifm.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource

class BrightTransform(mContext: Context):Transformation<Bitmap>{
    var mContext=mContext
    var mBitmapPool: BitmapPool=Glide.get(mContext).bitmapPool
    /**
     * Glide uses this constant id in its cache key for transformed results.
     */
    override fun getId(): String {
        return "bright_transform"
    }

    override fun transform(resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        var source=resource.get()
        var brightMatrix = ColorMatrix()
        // Example: a channel value of 200 becomes 220, while 240 would give 264 and is clamped to
        // 255.
        var brightness = 1.1f
        // Scale the RGB channels to brighten the image, leaving alpha unchanged
        brightMatrix.setScale(brightness,brightness,brightness,1F)
        var mPaint= Paint()
        mPaint.setColorFilter(ColorMatrixColorFilter(brightMatrix))
        // The output keeps the source dimensions; outWidth and outHeight are ignored.
        var bitmap=Bitmap.createBitmap(source.width,source.height,Bitmap.Config.ARGB_8888)
        var canvas= Canvas(bitmap)
        canvas.drawBitmap(source,0F,0F,mPaint)
        return BitmapResource.obtain(bitmap,mBitmapPool)
    }
}
