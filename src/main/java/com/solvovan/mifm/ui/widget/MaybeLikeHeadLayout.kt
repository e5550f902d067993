/*
 * Inflates the maybe-like header layout into this RelativeLayout and sets up its click handling.
 */
package com.solvovan.mifm.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.AudioInfo

class MaybeLikeHeadLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_maybe_like_head, this, true)
        // Even with a null listener, setOnClickListener marks the view clickable, so the header
        // consumes taps rather than passing them to views behind it.
        setOnClickListener(null)
    }

    fun updateCurrentPlayAudioInfo(audioInfo: AudioInfo) {

    }
}
