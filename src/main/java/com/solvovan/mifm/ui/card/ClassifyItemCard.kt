/*
 * Shows one category name and, when tapped, posts a StartAlbumListFragmentEvent on RxBus that
 * carries a new AlbumListFragment built from the category's id and name.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.Sub
import com.solvovan.mifm.events.StartAlbumListFragmentEvent
import com.solvovan.mifm.ui.fragment.home.AlbumListFragment
import org.jetbrains.anko.onClick

class ClassifyItemCard(context: Context, parent: ViewGroup) : MCard(context) {
    val parent=parent
    private lateinit var name:TextView

    override fun init() {
        // Inflating against parent with attachToRoot false takes layout params from the parent
        // without adding the view; a null inflater makes the next line's !! throw.
        rootViews=inflater?.inflate(R.layout.layout_classify,parent,false)
        name=rootViews!!.findViewById(R.id.classify_name)
    }

    fun setData(classify: Sub){
        name.text=classify.name
        name.onClick {
            RxBus.get().post(StartAlbumListFragmentEvent(AlbumListFragment.newInstance(classify.id,"",classify.name,0,classify.name)))
        }
    }
}
