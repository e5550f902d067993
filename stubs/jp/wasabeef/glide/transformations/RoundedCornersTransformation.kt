/*
 * Stand-in for glide-transformations 2.x (jp.wasabeef:glide-transformations, not served on Maven Central):
 * RoundedCornersTransformation, a Glide 3 Transformation<Bitmap> that draws the bitmap with all four corners
 * rounded to radius px, inset by margin px, on a transparent background.
 */
package jp.wasabeef.glide.transformations

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource

class RoundedCornersTransformation(private val bitmapPool: BitmapPool, private val radius: Int, private val margin: Int) :
        Transformation<Bitmap> {

    constructor(context: Context, radius: Int, margin: Int) : this(Glide.get(context).bitmapPool, radius, margin)

    override fun transform(resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        val source = resource.get()
        val width = source.width
        val height = source.height
        val bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rect = RectF(margin.toFloat(), margin.toFloat(), (width - margin).toFloat(), (height - margin).toFloat())
        Canvas(bitmap).drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        return BitmapResource.obtain(bitmap, bitmapPool)
    }

    override fun getId(): String = "RoundedTransformation(radius=$radius, margin=$margin, diameter=${radius * 2}, cornerType=ALL)"
}
