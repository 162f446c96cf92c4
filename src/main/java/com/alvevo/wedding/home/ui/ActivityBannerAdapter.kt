/*
 * Binds banner pages for the Banner widget. Each holder is a single SimpleDraweeView inflated from
 * ItemBannerBinding, and the item's image loads through Fresco. A click opens the item's schema
 * through JumpUtils with the current user id, the needLogin flag and no title bar. It then reports
 * the click with the source and the item title.
 */
package com.alvevo.wedding.home.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.databinding.ItemBannerBinding
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.watch.bean.LiveBannerItemBean
import com.youth.banner.adapter.BannerAdapter

/**
 * Activity banner pages: the image, and a tap opens its schema. The source goes to the click
 * statistics; needLogin makes the opened page require a login.
 */
class ActivityBannerAdapter @JvmOverloads constructor(
    list: List<LiveBannerItemBean>?,
    private val source: String,
    private val needLogin: Boolean = false
) : BannerAdapter<LiveBannerItemBean, ActivityBannerAdapter.BannerViewHolder>(list) {

    class BannerViewHolder(val image: SimpleDraweeView) : RecyclerView.ViewHolder(image)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(ItemBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)
    }

    /**
     * Returns early on a null holder; a null item still binds, and it loads a null image and
     * reports a null title.
     */
    override fun onBindView(holder: BannerViewHolder?, data: LiveBannerItemBean?, position: Int, size: Int) {
        holder ?: return
        FrescoImageLoader.getInstance().loadImage(holder.image, data?.image, "banner")
        holder.image.setOnClickListener {
            val schema = data?.schema
            // A null or empty schema skips the jump, but the click is still reported below.
            if (!TextUtils.isEmpty(schema)) {
                JumpUtils.build(schema).setUserId(UserUtils.getUserId()).setNeedLogin(needLogin).setShowTitleBar(false).start(AppEnv.getContext())
            }
            EventManager.onBannerClick(source, data?.title)
        }
    }
}
