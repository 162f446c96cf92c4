package com.alvevo.wedding.home.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.BlindDateMiniBannerBinding
import com.alvevo.wedding.live.model.MiniBannerFeedBean

/** A slim banner row of a feed; its pages open their targets like the full banner's. */
class MiniBannerViewHolder(
    private val binding: BlindDateMiniBannerBinding,
    private val feedSource: String?
) : BaseViewHolder(binding.root) {

    fun bindMiniBanner(bean: MiniBannerFeedBean) {
        binding.banner.setAdapter(ImageBannerAdapter(bean.banner.elements, feedSource))
    }
}
