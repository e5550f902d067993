/*
 * Shows one region as a labelled tile. init inflates the item layout and finds its TextView.
 * setData then writes the region name, loads the cover as the TextView's background and makes the
 * tile open the region's in-app link when clicked. setData must follow init, because the TextView
 * field is lateinit.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.TextView
import com.bumptech.glide.Priority
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.RegionItem
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.jetbrains.anko.onClick

class RadioRegionItemCard(context: Context) : MCard(context){

    private lateinit var mRegionTextView: TextView

    override fun init() {
        rootViews = inflater?.inflate(R.layout.item_radio_region,null)
        mRegionTextView=rootViews!!.findViewById(R.id.regionItem) as TextView

    }

    fun setData(data: RegionItem){
        mRegionTextView.text=data.name
        // The cover gets rounded corners of radius 15 and is cached after that transformation. A
        // placeholder shows while it loads, and a default album picture shows if the load fails.
        Glide.with(context).load(data.cover).placeholder(R.drawable.placeholder).error(R.drawable.album_default_pic)
                .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(RoundedCornersTransformation(context, 15,0)).into(object :SimpleTarget<GlideDrawable>(){
                    override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>?) {
                        // The image becomes the TextView's background, so the name is drawn over
                        // it.
                        mRegionTextView.background=resource as Drawable?
                    }

                })

        // Opens the region's deep link inside this app
        rootViews?.onClick {
            // An empty or null uri makes the click do nothing.
            if (!TextUtils.isEmpty(data.uri)) {
                val uri = Uri.parse("mifm://main" + data.uri).buildUpon()
                val intent = Intent("android.intent.action.VIEW")
                // Tying the intent to this app's own package keeps other apps from handling the
                // link.
                intent.`package` = context?.packageName
                intent.data = uri.build()
                context?.startActivity(intent)
            }

        }
    }
}
