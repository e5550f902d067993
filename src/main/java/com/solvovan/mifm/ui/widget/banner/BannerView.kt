package com.solvovan.mifm.ui.widget.banner

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.solvovan.mifm.R
import com.solvovan.mifm.data.models.jsondata.BannerItemData
import com.solvovan.mifm.util.SchemeUtil

/** The home banners: pages of images that turn by themselves; a tap opens the banner's scheme. */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private val items = ArrayList<BannerItemData>()
    private val turn = object : Runnable {
        override fun run() {
            if (items.size > 1) currentItem = (currentItem + 1) % items.size
            postDelayed(this, INTERVAL)
        }
    }

    init {
        adapter = object : RecyclingPagerAdapter() {
            override fun getCount() = items.size

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val image = convertView as? ImageView ?: ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
                val item = items[position]
                Glide.with(context).load(item.img).placeholder(R.drawable.placeholder).into(image)
                image.contentDescription = item.title
                image.setOnClickListener {
                    context.startActivity(Intent(Intent.ACTION_VIEW, SchemeUtil.toUri(item.sch)).setPackage(context.packageName))
                }
                return image
            }
        }
    }

    fun setData(data: List<BannerItemData>) {
        items.clear()
        items.addAll(data)
        adapter?.notifyDataSetChanged()
        removeCallbacks(turn)
        postDelayed(turn, INTERVAL)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(turn)
        postDelayed(turn, INTERVAL)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val INTERVAL = 5000L
    }
}
