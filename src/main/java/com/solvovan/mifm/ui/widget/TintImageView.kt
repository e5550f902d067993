/*
 * ImageView that tints its drawable with a ColorStateList from the tintColor attribute. The tint
 * is applied once at construction to the src drawable and again whenever setTintImageResource
 * swaps the image. The colour list is kept in tintColor, which stays uninitialized when the
 * attribute is missing.
 */
package com.solvovan.mifm.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.support.v4.graphics.drawable.DrawableCompat
import android.util.AttributeSet
import android.widget.ImageView
import com.solvovan.mifm.R

class TintImageView : ImageView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException;
     * setTintImageResource checks isInitialized first.
     */
    lateinit var tintColor: ColorStateList
    fun init(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TintImageView)
        if (ta.getColorStateList(R.styleable.TintImageView_tintColor) != null) {
            tintColor = ta.getColorStateList(R.styleable.TintImageView_tintColor)!!
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // users of the same resource.
            val drawable = drawable?.mutate()
            if (drawable != null) setImageDrawable(tintDrawable(drawable, tintColor))
        }
        ta.recycle()
    }

    fun tintDrawable(drawable: Drawable, colors: ColorStateList): Drawable {
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTintList(wrappedDrawable, colors)
        return wrappedDrawable
    }

    fun setTintImageResource(resourceId: Int) {
        setImageResource(resourceId)
        // Without a configured tint, the plain image set above is kept.
        if (!::tintColor.isInitialized) return
        val drawable = drawable.mutate()
        setImageDrawable(tintDrawable(drawable, tintColor))

    }

    fun createSelector(drawable: Drawable): StateListDrawable {
        val states = StateListDrawable()
        // The pressed and not-pressed states both map to the same drawable.
        states.addState(intArrayOf(android.R.attr.state_pressed), drawable)
        states.addState(intArrayOf(-android.R.attr.state_pressed), drawable)
        return states
    }
}
