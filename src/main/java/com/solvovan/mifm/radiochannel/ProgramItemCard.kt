/*
 * Renders one row of a channel's program list: name, start-end time, host, and a highlight for the
 * live program. init looks up the lateinit views, so it must run before setData. setData first
 * writes the text and then recolors the row. ProgramItemHolder wraps this card for RecyclerView,
 * so a card can be bound again for a different position.
 */
package com.solvovan.mifm.radiochannel

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.ProgramItem
import com.solvovan.mifm.ui.card.MCard
import java.text.SimpleDateFormat

class ProgramItemCard(context: Context) : MCard(context) {
    private lateinit var title: TextView
    private lateinit var time: TextView
    private lateinit var author: TextView
    private lateinit var authorHint: TextView

    override fun init() {
        rootViews = inflater?.inflate(R.layout.item_program, null)
        title = rootViews!!.findViewById(R.id.title)
        time = rootViews!!.findViewById(R.id.time)
        author = rootViews!!.findViewById(R.id.author)
        authorHint = rootViews!!.findViewById(R.id.author_hint)
    }

    /**
     * position is the row's index in the list, compared with liveProgramData.currentIndex.
     */
    fun setData(data: ProgramItem, position:Int, liveProgramData: LiveProgramData) {
        setItemContent(data)
        updateItemStatus(position, liveProgramData)
    }

    private fun setItemContent(item: ProgramItem) {
        title.setText(item.p_name)
        // The pattern has a space after the colon, so 8:30 to 9:00 shows as "08: 30-09: 00".
        val start = SimpleDateFormat("HH: mm").format(item.start)
        val end = SimpleDateFormat("HH: mm").format(item.end)
        time.setText(start + "-" + end)

        // TextUtils.isEmpty is true for both null and "", so either one falls back to the
        // no-author string.
        if (!TextUtils.isEmpty(item.podcaster)) {
            author.setText(item.podcaster)
        } else {
            author.text = context!!.getString(R.string.radio_no_author)
        }
    }

    private fun updateItemStatus(position: Int, liveProgramData: LiveProgramData) {
        // Default colors are set on every bind so that a card that was highlighted for another
        // position does not keep the theme color.
        title.setTextColor(context!!.resources.getColor(R.color.colorDark))
        time.setTextColor(context!!.resources.getColor(R.color.palette_black_40))
        author.setTextColor(context!!.resources.getColor(R.color.palette_black_40))
        authorHint.setTextColor(context!!.resources.getColor(R.color.palette_black_40))

        // only highlight while a live program is playing
        if (liveProgramData.status != 1) {
            // With any status other than 1, every row keeps the default colors.
            return
        }
        // Only the row at currentIndex is highlighted: title and time in full theme color, author
        // and hint in the half-strength variant.
        if (position == liveProgramData.currentIndex) {
            title.setTextColor(context!!.resources.getColor(R.color.themeColor))
            time.setTextColor(context!!.resources.getColor(R.color.themeColor))
            author.setTextColor(context!!.resources.getColor(R.color.themeColor_50))
            authorHint.setTextColor(context!!.resources.getColor(R.color.themeColor_50))
        }
    }
}
