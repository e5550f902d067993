/*
 * TextView that strokes a pill-shaped outline around its text, using the text paint and so the
 * text colour. The outline is two half-circle arcs at the ends joined by straight top and bottom
 * lines, drawn after the text.
 */
package com.solvovan.mifm.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.TextView
import com.solvovan.mifm.util.app.DisplayUtil

class BorderTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    private val leftRectF = RectF()
    private val rightRectF = RectF()
    private val width: Float

    /**
     * The extra 4.5dp on each side keeps the text clear of the rounded ends.
     */
    init {
        setPadding(
            paddingLeft + DisplayUtil.dip2px(context, 4.5f),
            paddingTop,
            paddingRight + DisplayUtil.dip2px(context, 4.5f),
            paddingBottom
        )
        width = DisplayUtil.dip2px(context, 0.67f).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val tempStyle = paint.style
        paint.strokeWidth = width
        paint.style = Paint.Style.STROKE
        // Each end arc sits in a square of side measuredHeight, inset by the stroke width. For
        // example, height 60, width 200 and stroke 2 give left (2,2,58,58) and right
        // (142,2,198,58), so the lines run from x=30 to 170 and meet the arc ends.
        leftRectF.set(width, width, measuredHeight - width, measuredHeight - width)
        canvas?.drawArc(leftRectF, 90f, 180f, false, paint)
        rightRectF.set(
            measuredWidth - measuredHeight + width,
            width,
            measuredWidth - width,
            measuredHeight - width
        )
        canvas?.drawArc(rightRectF, -90f, 180f, false, paint)
        val startY = measuredHeight / 2f
        canvas?.drawLine(startY, width, measuredWidth - startY, width, paint)
        canvas?.drawLine(
            startY, measuredHeight - width,
            measuredWidth - startY, measuredHeight - width, paint
        )
        // Restoring the style makes later text drawing with this shared paint fill again rather
        // than stroke.
        paint.style = tempStyle
    }

}
