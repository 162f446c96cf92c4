/*
 * Builds banner pages from ChargeBannerItemBean items without a layout file: onCreateHolder makes
 * a bare SimpleDraweeView for each page, and onBindView loads the item's image and sets a tap
 * handler, replacing the previous handler when a view is reused. A null list becomes an empty list
 * before it reaches BannerAdapter.
 */
package com.alvevo.wedding.wallet.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.JumpUtils
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.wallet.model.ChargeBannerItemBean
import com.facebook.drawee.view.SimpleDraweeView
import com.youth.banner.adapter.BannerAdapter

/** Banner of recharge activities: shows each image, a tap logs clickEvent and opens its schema. */
class RechargeBannerAdapter(list: List<ChargeBannerItemBean>?, private val clickEvent: String) :
    BannerAdapter<ChargeBannerItemBean, RechargeBannerAdapter.Holder>(list ?: emptyList()) {

    class Holder(val image: SimpleDraweeView) : RecyclerView.ViewHolder(image)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = SimpleDraweeView(parent.context)
        /**
         * MATCH_PARENT in both directions lets each page fill the banner's item area.
         */
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return Holder(view)
    }

    override fun onBindView(holder: Holder, data: ChargeBannerItemBean, position: Int, size: Int) {
        FrescoImageLoader.getInstance().loadImage(holder.image, data.image, "recharge_banner")
        holder.image.setOnClickListener {
            // A null title is logged as an empty string, so the event is still sent for untitled
            // items.
            EventManager.onEvent(clickEvent, data.title ?: "")
            // Navigation happens only for a non-null, non-empty schema; otherwise the tap only
            // logs the event.
            data.schema?.takeIf { it.isNotEmpty() }?.let { JumpUtils.build(it).start(holder.image.context) }
        }
    }
}
