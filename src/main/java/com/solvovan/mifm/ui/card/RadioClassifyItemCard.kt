/*
 * Renders one radio category label, inflated against the given parent without attaching to it.
 * setData shows the name and, on tap, posts a RadioClassifyClickEvent on RxBus with the id and
 * name.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.Sub
import com.solvovan.mifm.events.RadioClassifyClickEvent
import org.jetbrains.anko.onClick

class RadioClassifyItemCard(context: Context, val parent: ViewGroup) : MCard(context) {

    private lateinit var name: TextView

    override fun init() {
        rootViews = mInflater?.inflate(R.layout.layout_classify, parent, false)
        name = rootViews!!.findViewById<TextView>(R.id.classify_name)
    }

    fun setData(classify: Sub) {
        name.text = classify.name
        name.onClick {
            // The id is parsed only at tap time; a non-numeric id throws NumberFormatException
            // here.
            RxBus.get().post(RadioClassifyClickEvent(Integer.parseInt(classify.id), classify.name))
        }
    }
}
