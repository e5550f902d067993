/*
 * A title bar that builds its own children in code: a left row with an icon and a title, a right
 * row for action views, and a divider. The constructor runs initParams, initAttrs and initView in
 * that order, because the views are built from the attribute values just read. onMeasure uses a
 * fixed dp row height when the parent gives no exact height, and adds the status bar height on top
 * in both cases. onLayout pushes both rows down by that offset and pins the right row to the
 * screen's right edge. Clicks on the left row call whichever action setLeftAction stored last.
 */
package com.solvovan.mifm.ui.widget

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.support.annotation.IntRange
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.util.StatusBarUtil
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class TitleBarLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Row height in pixels, 44 dp converted by dip2px; at density 3.0 this is 132 px.
     */
    private val mHeight by lazy { dip2px(default_title_bar_height.toFloat()) }
    private val mScreenWidth: Int by lazy(ScreenWidthProvider(context))
    /**
     * Stays 0 unless the window has a translucent status bar; used as both the extra height and
     * the top offset of the rows.
     */
    private var mStatusBarHeight = 0;

    private lateinit var mLeftLayout: RelativeLayout
    private lateinit var mRightLayout: LinearLayout
    private lateinit var mLeftImageView: ImageView
    private lateinit var mTitleView: TextView
    private lateinit var mDividerView: View

    @DrawableRes
    private var mLeftDrawable= default_left_drawable
    private var mTitleText= ""
    private var mTitleTextSize = default_text_size
    private var mTitleTextColor = default_text_color
    /**
     * LEFT (0) or CENTER (1); setTitleGravity treats any other value as left.
     */
    private var mTitleGravity = 0
    private var mShowMiniPlayer= false

    /**
     * Null until setLeftAction runs, so clicks on the left row do nothing before then.
     */
    private var mLeftAction: Action? = null

    init {
        initParams(context)
        initAttrs(attrs, defStyleAttr)
        initView(context)
    }

    private fun initParams(context: Context) {
        // with a translucent status bar the content starts under it
        val activity = context as Activity
        val params = activity.window.attributes
        if (params.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0) {
            mStatusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        }
    }

    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        // The array is recycled right after reading, so every value is copied into fields first.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout, defStyleAttr, 0)
        initByAttributes(typedArray)
        typedArray.recycle()
    }

    private fun initByAttributes(attributes: TypedArray) {
        // indices into R.styleable.TitleBarLayout
        mLeftDrawable = attributes.getResourceId(4, default_left_drawable)
        mTitleText = attributes.getString(0) ?: ""
        // The fallback is 16.6 sp converted to pixels, so the size is always in px, which matches
        // the COMPLEX_UNIT_PX call in initView.
        mTitleTextSize = attributes.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, default_text_size, resources.displayMetrics))
        mTitleTextColor = attributes.getColor(1, default_text_color)
        mShowMiniPlayer = attributes.getBoolean(5, false)
        mTitleGravity = attributes.getInt(3, LEFT)
    }

    private fun initView(context: Context) {
        mLeftLayout = RelativeLayout(context)
        mRightLayout = LinearLayout(context)
        mLeftImageView = ImageView(context)
        mTitleView = TextView(context)
        mDividerView = View(context)

        mLeftLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight)

        mLeftImageView.id = R.id.leftImage
        mLeftImageView.imageResource = mLeftDrawable
        // The icon is a square as tall as the row, pinned to the left and bottom; CENTER draws the
        // drawable unscaled in the middle.
        mLeftImageView.layoutParams = RelativeLayout.LayoutParams(mHeight, mHeight)
        (mLeftImageView.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        (mLeftImageView.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        mLeftImageView.scaleType = ImageView.ScaleType.CENTER
        mLeftLayout.addView(mLeftImageView)

        mTitleView.text = mTitleText
        mTitleView.textColor = mTitleTextColor
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize)
        mTitleView.gravity = Gravity.CENTER
        mTitleView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mHeight)
        // This must come after the title's RelativeLayout params are set, because setTitleGravity
        // casts and edits them.
        setTitleGravity(mTitleGravity)
        mLeftLayout.addView(mTitleView)

        // The whole left row is the click target, not just the icon.
        mLeftLayout.setOnClickListener(this)

        mRightLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mHeight)
        mRightLayout.setPadding(0, 0, dip2px(9.35f), 0)

        addView(mLeftLayout)
        addView(mRightLayout)
        addView(mDividerView)

        // The mini player is added only at construction, when the attribute asks for it.
        if (mShowMiniPlayer) {
            addRightAction(MiniPlayerViewAction())
        }
    }

    fun setLeftAction(action: (View) -> Unit) {
        setLeftAction(mLeftDrawable, action)
    }

    /**
     * The icon changes at once; the lambda runs only later, through onClick.
     */
    fun setLeftAction(@DrawableRes icon: Int, action: (View) -> Unit) {
        mLeftImageView.imageResource = icon
        mLeftAction = TitleBarLayoutLeftAction(action)
    }

    fun setLeftActionVisibility(visibility: Int) {
        mLeftImageView.visibility = visibility
    }

    fun setTitleText(text: String) {
        mTitleText = text
        mTitleView.text = mTitleText
    }

    fun setTitleGravity(@IntRange(from = 0, to = 1) gravity: Int) {
        when (gravity) {
            // Each branch removes the other branch's rule first, so switching gravity never leaves
            // both rules set.
            TitleBarLayout.CENTER -> {
                (mTitleView.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.RIGHT_OF)
                (mTitleView.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

            else -> {
                // left
                (mTitleView.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.CENTER_HORIZONTAL)
                (mTitleView.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.RIGHT_OF, mLeftImageView.id)
            }
        }
    }

    /**
     * This detaches the icon and title views; setTitleText and setLeftAction still update those
     * detached views.
     */
    fun setCustomView(view: View) {
        mLeftLayout.removeAllViews()
        mLeftLayout.addView(view)
    }

    /**
     * Views are appended in call order; the returned view lets the caller keep a handle on it.
     */
    fun addRightAction(action: AbsAction) : View {
        val view = action.getView(context, mRightLayout)
        mRightLayout.addView(view)
        return view
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // With a 72 px status bar and a 132 px row, the left row spans y 72 to 204.
        mLeftLayout.layout(0, mStatusBarHeight, mLeftLayout.measuredWidth, mLeftLayout.measuredHeight + mStatusBarHeight)
        // The right edge is the screen width, not this view's own width.
        mRightLayout.layout(mScreenWidth - mRightLayout.measuredWidth, mStatusBarHeight, mScreenWidth, mRightLayout.measuredHeight + mStatusBarHeight)

        // The divider sits at the bottom of the bar's full measured height.
        mDividerView.layout(0, measuredHeight - mDividerView.measuredHeight, measuredWidth, measuredHeight)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measuredHeight = 0
        var childSpecHeight = heightMeasureSpec
        // For wrap_content at density 3.0 with a 72 px status bar, the bar is 204 px and the rows
        // are measured at exactly 132 px. With an exact spec, the rows get that height and the
        // status bar is added on top.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            measuredHeight = mHeight + mStatusBarHeight
            childSpecHeight = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY)
        } else {
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec) + mStatusBarHeight
        }

        measureChild(mLeftLayout, widthMeasureSpec, childSpecHeight)
        measureChild(mRightLayout, widthMeasureSpec, childSpecHeight)
        measureChild(mDividerView, widthMeasureSpec, childSpecHeight)

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight)
    }

    private fun dip2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 9.35 dp at density 2.0 gives
        // 18.7 + 0.5 = 19.2, so 19 px. The density comes from the system, not from the view's
        // context.
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun onClick(v: View?) {
        // Only the left row registers this listener; the identity check guards against other
        // senders.
        if (v != null && v === mLeftLayout) {
            mLeftAction?.performAction(v)
        }
    }

    companion object {

        /**
         * This value is in dp and is converted through dip2px.
         */
        internal const val default_title_bar_height = 44
        const val LEFT = 0
        const val CENTER = 1

        private const val default_left_drawable = R.drawable.icon_back
        private const val default_text_size = 16.6f
        private const val default_text_color = Color.BLACK
    }
}
