/*
 * Binds one home-screen block record to an inflated card layout, picking one of two display modes
 * from the record's stype field. init inflates item_home_blocks and caches its views in lateinit
 * fields, so it has to run before setData, or the first field access throws. setData sends stype 4
 * to a single large cover and stype 5 to an optional title plus a five-image grid. Each image is
 * loaded through Glide with a default drawable, and a click on it opens an ACTION_VIEW intent
 * built from the item's sch string via SchemeUtil.parseScheme.
 */
package com.solvovan.mifm.ui.card

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.HomeBlocksItemData
import com.solvovan.mifm.ui.OnClickFastListener
import com.solvovan.mifm.util.SchemeUtil

class HomeBlocksItemCard(context: Context) : MCard(context){

    /**
     * These are the only stype values setData reacts to; any other value leaves every view as it
     * was.
     */
    companion object {
        private val STYPE_4: Int = 4
        private val STYPE_5: Int = 5
    }

    private lateinit var mTitle : TextView
    private lateinit var mImgFour : View
    private lateinit var mCoverImgLeft1 : ImageView
    private lateinit var mCoverImgRight1 : ImageView
    private lateinit var mCoverImgLeft2 : ImageView
    private lateinit var mCoverImgRight2 : ImageView
    private lateinit var mCoverImg3 : ImageView

    override fun init() {
        val inflater: LayoutInflater? = mInflater
        // The layout is inflated without a parent, and rootViews is asserted non-null below, so a
        // null mInflater makes the first findViewById call throw.
        rootViews = inflater?.inflate(R.layout.item_home_blocks, null)
        mTitle = rootViews!!.findViewById(R.id.title) as TextView
        mImgFour = rootViews!!.findViewById(R.id.img_four)
        mCoverImgLeft1 = rootViews!!.findViewById(R.id.cover_img_left_1) as ImageView
        mCoverImgRight1 = rootViews!!.findViewById(R.id.cover_img_right_1) as ImageView
        mCoverImgLeft2 = rootViews!!.findViewById(R.id.cover_img_left_2) as ImageView
        mCoverImgRight2 = rootViews!!.findViewById(R.id.cover_img_right_2) as ImageView
        mCoverImg3 = rootViews!!.findViewById(R.id.cover_img_3) as ImageView
    }

    fun setData(data: HomeBlocksItemData, position: Int) {
        val stype = data.stype
        // Example: stype 4 goes to setStype4Data, stype 5 to setStype5Data, and stype 3 matches
        // neither branch, so nothing is bound.
        if (stype == STYPE_4){
            setStype4Data(data)
        }
        else if (stype == STYPE_5){
            setStype5Data(data)
        }
    }

    /**
     * Hides the title and the grid and shows only mCoverImg3 with the first entry; data.data must
     * be non-null and non-empty, or the !! or index 0 throws.
     */
    private fun setStype4Data(data: HomeBlocksItemData){
        mTitle.visibility = View.GONE
        mImgFour.visibility = View.GONE
        mCoverImg3.visibility = View.VISIBLE
        val requestM: RequestManager = Glide.with(mContext)
        val request: DrawableRequestBuilder<String> = requestM.load(data.data!![0].img)
                .placeholder(R.drawable.home_blocks_big_default_pic)
                .error(R.drawable.home_blocks_big_default_pic)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
        request.into(mCoverImg3)
        mCoverImg3.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                val intent: Intent = Intent(Intent.ACTION_VIEW)
                // Restricting the intent to this app's own package means only its activities can
                // resolve the parsed scheme URI.
                intent.`package` = view!!.context.packageName
                intent.data = SchemeUtil.parseScheme(data.data!![0].sch)
                view!!.context.startActivity(intent)
            }
        })
    }

    private fun setStype5Data(data: HomeBlocksItemData){
        // TextUtils.isEmpty treats null as empty, so a null or "" title hides the view.
        if (!(TextUtils.isEmpty(data.title))){
            mTitle.visibility = View.VISIBLE
            mTitle.text = data.title
        }
        else {
            mTitle.visibility = View.GONE
        }
        // With seven entries, indexes 0 to 3 fill the four small cells, index 4 fills the big
        // cover, and 5 to 6 are ignored; with four entries the grid is hidden.
        if (data.data!!.size >= 5){
            mImgFour.visibility = View.VISIBLE
            setImageData(mCoverImgLeft1, data.data!![0], R.drawable.home_blocks_small_default_pic)
            setImageData(mCoverImgRight1, data.data!![1], R.drawable.home_blocks_small_default_pic)
            setImageData(mCoverImgLeft2, data.data!![2], R.drawable.home_blocks_small_default_pic)
            setImageData(mCoverImgRight2, data.data!![3], R.drawable.home_blocks_small_default_pic)
            setImageData(mCoverImg3, data.data!![4], R.drawable.home_blocks_big_default_pic)
        }
        else {
            mImgFour.visibility = View.GONE
        }
    }

    /**
     * The same image view is used as both placeholder and error image, so a failed load looks like
     * a pending one. Setting the listener replaces any earlier one on the view, so a reused card
     * opens the newest item's sch.
     */
    private fun setImageData(view: ImageView, data: HomeBlocksItemData.ImageItemData, defaultImgRes: Int){
        val requestM: RequestManager = Glide.with(mContext)
        val request: DrawableRequestBuilder<String> = requestM.load(data.img)
                .placeholder(defaultImgRes)
                .error(defaultImgRes)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
        request.into(view)
        view.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                val intent: Intent = Intent(Intent.ACTION_VIEW)
                intent.`package` = view!!.context.packageName
                intent.data = SchemeUtil.parseScheme(data.sch)
                view!!.context.startActivity(intent)
            }
        })
    }

}
