package com.solvovan.mifm.ui.widget.freshrecyclerview

import android.content.Context
import android.util.AttributeSet

/**
 * A refreshable page whose content (the layout's children, e.g. a NestedScrollView of cards) is not a list.
 */
class ScrollViewRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseRefreshLayout(context, attrs)
