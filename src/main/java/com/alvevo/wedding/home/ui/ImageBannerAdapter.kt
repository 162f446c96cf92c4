/*
 * Banner carousel adapter for the youth banner library. Each holder's root is a SimpleDraweeView.
 * Binding loads the element's image through Fresco and installs a tap handler that opens the
 * element's target and reports the click with this adapter's source and the element's title.
 */
package com.alvevo.wedding.home.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.databinding.ItemBannerBinding
import com.alvevo.wedding.live.model.BannerElementBean
import com.alvevo.wedding.statistics.EventManager
import com.youth.banner.adapter.BannerAdapter

class ImageBannerAdapter(list: List<BannerElementBean>?, val source: String?)
    : BannerAdapter<BannerElementBean, ImageBannerAdapter.BannerViewHolder>(list) {

    inner class BannerViewHolder(val sdvBanner: SimpleDraweeView) :
        RecyclerView.ViewHolder(sdvBanner)

    /**
     * Holder and data may be null, and the safe calls skip work for a null holder. Each bind
     * installs a fresh click listener capturing that element.
     */
    override fun onBindView(holder: BannerViewHolder?, data: BannerElementBean?, position: Int, size: Int) {
        FrescoImageLoader.getInstance().loadImage(holder?.sdvBanner, data?.image, "banner")
        holder?.sdvBanner?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The jump happens only for a non-empty target, but the click is reported even
                // when there is no target.
                if (data != null && data.target != null && !TextUtils.isEmpty(data.target)) {
                    JumpUtils.build(data.target).setUserId(UserUtils.getUserId()).setNeedLogin(true).setShowTitleBar(false).start(AppEnv.getContext())
                }
                EventManager.onBannerClick(source, data?.title)
            }
        })
    }

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches holder views itself.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = ItemBannerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The layout's root must be a SimpleDraweeView for this constructor call to compile
        // against the binding.
        return BannerViewHolder(binding.root)
    }
}
