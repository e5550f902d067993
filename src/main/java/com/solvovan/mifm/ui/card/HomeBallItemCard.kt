/*
 * Shows one ball item: an image and a label that open a scheme link when clicked. The root is
 * sized to wrap its content in width and fill its parent's height. setData loads the image, using
 * the default circle picture both while loading and on failure. It then sets the label and
 * replaces the click listener with one for the new item.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.HomeBallItemData
import com.solvovan.mifm.ui.OnClickFastListener
import com.solvovan.mifm.util.SchemeUtil

class HomeBallItemCard(context: Context) : MCard(context) {

    private lateinit var mBallImg: ImageView
    private lateinit var mLabelTextView: TextView

    override fun afterInit() {
        rootViews!!.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun init() {
        rootViews = mInflater?.inflate(R.layout.item_home_ball_list, null)
        mBallImg = rootViews!!.findViewById(R.id.ballImg)
        mLabelTextView = rootViews!!.findViewById(R.id.label)
    }

    fun setData(data: HomeBallItemData, position: Int) {
        Glide.with(mContext).load(data.img).placeholder(R.drawable.home_ball_default_pic_circle).error(R.drawable.home_ball_default_pic_circle).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mBallImg)
        mLabelTextView.text = data.title
        rootViews?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                // The intent is pinned to this app's own package, so only its activities can
                // handle the URI built from data.sch. startActivity throws
                // ActivityNotFoundException if none matches.
                var intent = Intent(Intent.ACTION_VIEW)
                intent.`package` = view!!.context.packageName
                intent.data = SchemeUtil.toUri(data.sch)
                view!!.context.startActivity(intent)
            }
        })
    }
}
