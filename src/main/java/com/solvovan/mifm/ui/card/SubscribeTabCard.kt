/*
 * Shows one tab tile with an icon, a title and a count. setInfo picks the icon and title from a
 * tab id, and setCount fills in the number.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.solvovan.mifm.R

class SubscribeTabCard(context: Context) : MCard(context) {

    lateinit var icon:ImageView
    lateinit var title:TextView
    lateinit var count:TextView

    override fun init() {
        // With a null parent, the layout_ attributes on the layout's root are not applied here.
        rootViews=inflater?.inflate(R.layout.subscribe_tab_card,null)
        icon=rootViews!!.findViewById(R.id.icon)
        title=rootViews!!.findViewById(R.id.title)
        count=rootViews!!.findViewById(R.id.count)
    }

    fun setInfo(tabId:Int){
        icon.setImageResource(getIconById(tabId))
        title.setText(getTitleById(tabId))
    }
    /**
     * Ids 0 to 3 map to history, favor, download and player. Any other id falls back to history,
     * as getIconById also does.
     */
    private fun getTitleById(tabId:Int): Int {
        return when (tabId) {
            0 -> R.string.history
            1 -> R.string.favor
            2 -> R.string.download
            3 -> R.string.player
            else -> {
                R.string.history
            }
        }
    }

    private fun getIconById(tabId:Int): Int {
        return when (tabId) {
            0 -> R.drawable.icon_tab_history
            1 -> R.drawable.icon_tab_favor
            2 -> R.drawable.icon_tab_download
            3 -> R.drawable.icon_tab_player
            else -> {
                R.drawable.icon_tab_history
            }
        }
    }

    fun setCount(count:Int){
       // this.count names the TextView field, because the parameter count shadows it.
       this.count.text=count.toString()
    }
}
