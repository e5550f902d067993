/*
 * Stand-in for glide-transformations 2.x (jp.wasabeef:glide-transformations, not served on Maven Central):
 * CropCircleTransformation, a Glide 3 Transformation<Bitmap> that crops the centre square of the bitmap
 * to a circle on a transparent background.
 */
package jp.wasabeef.glide.transformations

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource

class CropCircleTransformation(private val bitmapPool: BitmapPool) : Transformation<Bitmap> {

    constructor(context: Context) : this(Glide.get(context).bitmapPool)

    override fun transform(resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        val source = resource.get()
        val size = Math.min(source.width, source.height)
        val dx = (source.width - size) / 2
        val dy = (source.height - size) / 2
        val bitmap = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        if (dx != 0 || dy != 0) {
            val matrix = Matrix()
            matrix.setTranslate(-dx.toFloat(), -dy.toFloat())
            shader.setLocalMatrix(matrix)
        }
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = shader
        val r = size / 2f
        Canvas(bitmap).drawCircle(r, r, r, paint)
        return BitmapResource.obtain(bitmap, bitmapPool)
    }

    override fun getId(): String = "CropCircleTransformation()"
}
