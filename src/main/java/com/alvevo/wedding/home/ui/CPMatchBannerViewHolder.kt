/*
 * Binds the full-width CP match banner at the top of a staggered grid list, using the same three
 * layouts as the home banner view. The constructor forces full-span layout params and sets the
 * click targets once. bindCpBanner then picks which cards are visible and sizes them from the
 * screen width. Every card here is always a plain navigation link; there is no on/off match state
 * and no gender split.
 */
package com.alvevo.wedding.home.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.constants.H5UrlConstants
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.alvevo.lover.R
import com.alvevo.wedding.databinding.BlindDateCpBannerBinding
import com.alvevo.wedding.live.model.CPMatchBannerBean
import com.alvevo.wedding.statistics.EventManager

/**
 * Holds the inflated banner binding for its whole life, so each bind reuses the same views.
 */
class CPMatchBannerViewHolder(
    private val binding: BlindDateCpBannerBinding
) : BaseViewHolder(binding.root) {
    init {
        // Reuses the root's params when they already belong to StaggeredGridLayoutManager;
        // otherwise it installs match-parent/wrap-content ones so that isFullSpan can be set.
        val lp: StaggeredGridLayoutManager.LayoutParams = if (binding.root.layoutParams != null
            && binding.root.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            binding.root.layoutParams as StaggeredGridLayoutManager.LayoutParams
        } else {
            val layoutParams = StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding.root.layoutParams = layoutParams
            layoutParams
        }
        // Full span makes this item take up every column of the staggered grid instead of one
        // cell.
        lp.isFullSpan = true

        // Both cards open the match page; the voice card adds is_voice=1, and each card logs a 1v1
        // click event first.
        binding.cpBannerVideo.setOnClickListener {
            EventManager.onEventWithLabel("1v1_video_click", "首页_视频速配")
            JumpUtils.build("appscheme://app.example/goto/cp_match?from=首页_视频速配").start(AppEnv.getContext())
        }
        binding.cpBannerAudio.setOnClickListener {
            EventManager.onEventWithLabel("1v1_voice_click", "首页_语音速配")
            JumpUtils.build("appscheme://app.example/goto/cp_match?is_voice=1&from=首页_语音速配").start(AppEnv.getContext())
        }

        // The party card opens the CP_BANNER_PARTY H5 page with the user id and logs no event.
        binding.cpBannerParty.setOnClickListener {
            JumpUtils.build(H5UrlConstants.CP_BANNER_PARTY).setUserId(UserUtils.getUserId()).setCanShare(false).setShowTitleBar(true).setFrom("按钮").start(AppEnv.getContext())
        }
    }


    /**
     * Cards keep the margin totals of the home banner but use a flatter 80-high ratio, and the
     * drawable is loaded into the card view itself.
     */
    fun bindCpBanner(cpBean: CPMatchBannerBean) {
        val width = DisplayUtils.getScreenWidth()
        if (cpBean.hasCp) {
            //有cp
            if (cpBean.hasGroup) {
                //有cp，有群聊
                binding.cpBannerVideo.visibility = View.VISIBLE
                binding.cpBannerAudio.visibility = View.VISIBLE
                binding.cpBannerParty.visibility = View.VISIBLE

                // This is integer division, and 42 dp is 16+6+6 plus 14 dp; with 1080 px and
                // dip2px(42f) = 126, (1080−126)/3 = 318.
                val itemWidth = (width - DisplayUtils.dip2px(42f)) / 3
                // 318 × 80 / 110 = 231.27, which truncates to 231.
                val itemHeight = (itemWidth * 80f / 110).toInt()
                binding.cpBannerVideo.layoutParams?.let {
                    if (it is ViewGroup.MarginLayoutParams) {
                        it.width = itemWidth
                        it.height = itemHeight
                        it.leftMargin = DisplayUtils.dip2px(16f)
                    }
                }
                binding.cpBannerAudio.layoutParams?.let {
                    if (it is ViewGroup.MarginLayoutParams) {
                        it.width = itemWidth
                        it.height = itemHeight
                        it.leftMargin = DisplayUtils.dip2px(6f)
                    }
                }
                binding.cpBannerParty.layoutParams?.let {
                    if (it is ViewGroup.MarginLayoutParams) {
                        it.width = itemWidth
                        it.height = itemHeight
                        it.leftMargin = DisplayUtils.dip2px(6f)
                    }
                }

                FrescoImageLoader.getInstance().displayResource(binding.cpBannerVideo, R.drawable.common_icon_home_shipinsupei)
                FrescoImageLoader.getInstance().displayResource(binding.cpBannerAudio, R.drawable.common_icon_home_yuyinsupei)
                FrescoImageLoader.getInstance().displayResource(binding.cpBannerParty, R.drawable.common_icon_home_yuanfen)
            } else {
                //有cp，无群聊
                binding.cpBannerVideo.visibility = View.VISIBLE
                binding.cpBannerAudio.visibility = View.VISIBLE
                binding.cpBannerParty.visibility = View.GONE

                // (1080−120)/2 = 480 when dip2px(40f) = 120, then 480 × 80 / 167 = 229.9, which
                // truncates to 229.
                val itemWidth = (width - DisplayUtils.dip2px(40f)) / 2
                val itemHeight = (itemWidth * 80f / 167).toInt()
                binding.cpBannerVideo.layoutParams?.let {
                    if (it is ViewGroup.MarginLayoutParams) {
                        it.width = itemWidth
                        it.height = itemHeight
                        it.leftMargin = DisplayUtils.dip2px(16f)
                    }
                }
                binding.cpBannerAudio.layoutParams?.let {
                    if (it is ViewGroup.MarginLayoutParams) {
                        it.width = itemWidth
                        it.height = itemHeight
                        it.leftMargin = DisplayUtils.dip2px(8f)
                    }
                }
                FrescoImageLoader.getInstance().displayResource(binding.cpBannerVideo, R.drawable.common_icon_home_shipinsupei_nv)
                FrescoImageLoader.getInstance().displayResource(binding.cpBannerAudio, R.drawable.common_icon_home_yuyinsupei_nv)
            }

        } else {
            //无cp
            binding.cpBannerVideo.visibility = View.GONE
            binding.cpBannerAudio.visibility = View.GONE
            binding.cpBannerParty.visibility = View.VISIBLE

            // The full-width card leaves 16 dp on each side; 1080−96 = 984 and 984 × 80 / 343 =
            // 229.5, which truncates to 229.
            val itemWidth = width - DisplayUtils.dip2px(32f)
            val itemHeight = (itemWidth * 80f / 343).toInt()
            binding.cpBannerParty.layoutParams?.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    it.width = itemWidth
                    it.height = itemHeight
                    it.leftMargin = DisplayUtils.dip2px(16f)
                }
            }
            // The no-CP layout only loads the party image; the hidden video and audio cards keep
            // whatever a previous bind gave them.
            FrescoImageLoader.getInstance().displayResource(binding.cpBannerParty, R.drawable.common_icon_home_yuanfen_1)
        }
    }
}
