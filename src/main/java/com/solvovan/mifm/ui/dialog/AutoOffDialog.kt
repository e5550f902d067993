/*
 * Bottom sheet that lists the times from AutoOffTimes and reports the tapped one through
 * OnItemClickListener. The constructor inflates the layout once and wires the bttnOk button to
 * dismiss the sheet. Each show call rebuilds the rows from current data, so the tick follows the
 * current auto-off setting. Tapping a row passes its time to the listener and dismisses the sheet.
 * With no listener set, a tap only dismisses.
 */
package com.solvovan.mifm.ui.dialog

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.player.manager.AutoOffTimes
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class AutoOffDialog(val context: Context) {
    private val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
    private val rootView: View
    private val layoutInflater: LayoutInflater
    private val listLayout: LinearLayout
    /**
     * Stays null until setOnItemClickListener is called, and the row clicks check for null.
     */
    private var onItemClickListener:OnItemClickListener?=null

    init {
        layoutInflater = LayoutInflater.from(context)
        rootView = layoutInflater.inflate(R.layout.dialog_auto_off_layout, null)
        listLayout = rootView.findViewById(R.id.list_layout)

        dialog.setContentView(rootView)

        (rootView.parent as ViewGroup).backgroundColorResource = android.R.color.transparent

        val cancelBtn = rootView.findViewById<Button>(R.id.bttnOk)
        cancelBtn.onClick {
            dialog.dismiss()
        }
    }

    fun show(){
        // An already open sheet is neither rebuilt nor shown again.
        if(!dialog.isShowing)
        {
            updateListView()
            dialog.show()
        }
    }

    fun dismiss(){
        if(dialog?.isShowing==true)
        {
            dialog?.dismiss()
        }
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener){
        onItemClickListener = itemClickListener
    }

    private fun updateListView(){
        // Clearing first keeps a second show from adding a duplicate set of rows. An empty time
        // list leaves the sheet with no rows.
        listLayout.removeAllViews()
        val data = AutoOffTimes.getAutoOffTimes()
        val currentAutoOffTime = AutoOffTimes.getCurrentAutoOffTime(context.applicationContext)

        if(data.isNotEmpty()){
            for(i in data.indices){
                val time = data[i]
                val itemView = layoutInflater.inflate(R.layout.item_auto_off, null)
                // Each row gets a fixed height of 150 pixels, since LayoutParams sizes are in
                // pixels.
                val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 150
                )
                itemView.layoutParams = params
                val contentView = itemView.findViewById<TextView>(R.id.content)
                // The CLOSE_AUTO_OFF entry shows the close text and never gets the selected tick
                // or colour.
                if(time!=AutoOffTimes.CLOSE_AUTO_OFF){
                    contentView.text = context.resources.getString(R.string.audio_play_auto_off_item_content, time)
                    // For example, if the current auto-off time is 30 and the list contains 30,
                    // only that row shows the tick and the seek colour.
                    if(time==currentAutoOffTime){
                        val selectedImg = itemView.findViewById<ImageView>(R.id.selected_img)
                        selectedImg.visibility = View.VISIBLE
                        // 文字颜色
                        contentView.textColor = ContextCompat.getColor(context.applicationContext, R.color.audio_play_seek_color)
                    }
                }else{
                    contentView.text = context.resources.getString(R.string.audio_play_auto_off_item_close)
                }

                // Only the last row hides its bottom divider line.
                if(i==data.size-1){
                    val bottomDivideLine = itemView.findViewById<View>(R.id.bottom_divide_line)
                    bottomDivideLine.visibility = View.GONE
                }

                // Each lambda captures its own row's time, so tapping the close row passes
                // CLOSE_AUTO_OFF to the listener.
                itemView.onClick {
                    onItemClickListener?.itemClick(time)

                    dialog.dismiss()
                }
                listLayout.addView(itemView)
            }
        }
    }

    /**
     * Implemented by callers to receive the time value of the tapped row.
     */
    interface OnItemClickListener{
        fun itemClick(time: Int)
    }
}
