/*
 * Shows a home-screen row of up to three match cards (video, voice, party) and responds to taps on
 * them. bindCpBanner reads a CPMatchBannerBean to choose which cards are visible, then sizes each
 * card from the screen width. updateMatchStatus stores the voice or video on/off state from a
 * GlobalMatchBean and redraws that card's status text and checkbox. The click handlers read the
 * stored state: female users are sent to the match page, and other users ask GlobalMatchManager to
 * set the opposite state. The stored state, and the card, change only when updateMatchStatus is
 * called again.
 */
package com.alvevo.wedding.home.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bralefen.constants.H5UrlConstants
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.alvevo.lover.R
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.databinding.LayoutCpMainBannerBinding
import com.alvevo.wedding.home.model.GlobalMatchBean
import com.alvevo.wedding.home.model.GlobalMatchManager
import com.alvevo.wedding.live.model.CPMatchBannerBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager

/**
 * Horizontal LinearLayout that inflates its cards into itself; it must be built with an Activity
 * as its context.
 */
class CPBannerView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Both flags start false and are written only by updateMatchStatus; the click handlers send
     * their negation to GlobalMatchManager.
     */
    private var voiceMatchOpen = false //语音速配是否开启
    private var videoMatchOpen = false

    /**
     * Passing this as the parent attaches the inflated cards as children of this layout; the cast
     * throws ClassCastException if the context is not an Activity.
     */
    private val binding = LayoutCpMainBannerBinding.inflate(LayoutInflater.from(context as Activity), this)

    /**
     * Listeners are set once here, while each bindCpBanner call only changes visibility, sizes and
     * images, so rebinding never stacks listeners.
     */
    init {
        orientation = HORIZONTAL

        binding.cpBannerVideo.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                EventManager.onEventWithLabel("1v1_video_click", "首页_视频速配")
                // Female users are only navigated and their local flags are left alone; other
                // users toggle matching in place.
                if (UserManager.isFemale()) { //女性跳转页面
                    EventManager.onEvent("video_match_click")
                    JumpUtils.build("appscheme://app.example/goto/cp_match?from=首页_视频速配").start(AppEnv.getContext())
                } else {
                    EventManager.onEventWithLabel("video_match_click", if (videoMatchOpen) "关闭速配" else "开启速配")
                    // The request sends the opposite of the last state reported through
                    // updateMatchStatus, so a tap made before any report asks to open the match.
                    GlobalMatchManager.openVideoMatch(!videoMatchOpen)
                }
            }
        })

        binding.cpBannerAudio.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                EventManager.onEventWithLabel("1v1_voice_click", "首页_语音速配")
                if (UserManager.isFemale()) { //女性跳转页面
                    EventManager.onEvent("voice_match_click")
                    JumpUtils.build("appscheme://app.example/goto/cp_match?is_voice=1&from=首页_语音速配").start(AppEnv.getContext())
                } else {
                    EventManager.onEventWithLabel("voice_match_click", if (voiceMatchOpen) "关闭速配" else "开启速配")
                    GlobalMatchManager.openVoiceMatch(!voiceMatchOpen)
                }
            }
        })

        // The party card is not split by gender: it always logs one event and opens the FATE_MATCH
        // H5 page for the current user id, with sharing off and a title bar.
        binding.cpBannerParty.setOnClickListener {
            EventManager.onEvent("fatematch_click")
            JumpUtils.build(H5UrlConstants.FATE_MATCH).setUserId(UserUtils.getUserId()).setCanShare(false).setShowTitleBar(true).setFrom("按钮").start(AppEnv.getContext())
        }
    }

    /**
     * Each bean changes only one channel: isVoice picks voice or video, and the other channel's
     * flag, text and checkbox stay as they were.
     */
    fun updateMatchStatus(matchBean: GlobalMatchBean) {
        if (matchBean.isVoice) {
            voiceMatchOpen = matchBean.isOpen
            binding.voiceMatchStatus.text = if (voiceMatchOpen) "正在速配中…" else "开启后将自动匹配"
            binding.voiceCheckbox.isSelected = voiceMatchOpen
        } else {
            videoMatchOpen = matchBean.isOpen
            binding.videoMatchStatus.text = if (videoMatchOpen) "正在速配中…" else "开启后将自动匹配"
            binding.videoCheckbox.isSelected = videoMatchOpen
        }


    }

    /**
     * Hands the count to cardCountView unchanged; this view keeps no copy.
     */
    fun setCardCount(cardCount: Long) {
        binding.cardCountView.setCardCount(cardCount)
    }

    /**
     * Has three layouts: with a CP and a group, all three cards share the width; with a CP but no
     * group, the party card is GONE and two cards share it; with no CP, only the party card shows,
     * at full width. Margins are changed in place on the existing MarginLayoutParams, and a view
     * whose params are of another type keeps its old size.
     */
    fun bindCpBanner(cpBean: CPMatchBannerBean) {
        val width = DisplayUtils.getScreenWidth()
        if (cpBean.hasCp) { //已经有cp
            if (cpBean.hasGroup) {  //有cp且有营业中的群聊
                binding.cpBannerVideo.visibility = View.VISIBLE
                binding.cpBannerAudio.visibility = View.VISIBLE
                binding.cpBannerParty.visibility = View.VISIBLE

                // 44 dp covers the left margins 16+6+6 plus 16 dp on the right. With a 1080 px
                // screen and dip2px(44f) = 132, itemWidth = (1080−132)/3 = 316.
                val itemWidth = ((width - DisplayUtils.dip2px(44f)) / 3f).toInt()
                // Keeps a 110:90 width-to-height ratio: 316 × 90 / 110 = 258.5, which truncates to
                // 258.
                val itemHeight = (itemWidth * 90f / 110).toInt()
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

                // The three-card layout has its own set of static images, plus an animated overlay
                // for each card.
                FrescoImageLoader.getInstance().displayResource(binding.cpBannerVideoImage, R.drawable.common_icon_home_shipinsupei)
                FrescoImageLoader.getInstance().displayResource(binding.cpBannerAudioImage, R.drawable.common_icon_home_yuyinsupei)
                FrescoImageLoader.getInstance().displayResource(binding.cpBannerPartyImage, R.drawable.common_icon_home_yuanfen)
                if (UserManager.isFemale()) {
                    FrescoImageLoader.getInstance().displayResource(binding.cpBannerVideoAnim, R.drawable.shipinsupei_anim)
                } else {
                    FrescoImageLoader.getInstance().displayResource(binding.cpBannerVideoAnim, R.drawable.shipinsupei_anim_female)
                }
                FrescoImageLoader.getInstance().displayResource(binding.cpBannerAudioAnim, R.drawable.yuyinsupei_anim)
                FrescoImageLoader.getInstance().displayResource(binding.cpBannerPartyAnim, R.drawable.yuanfen_supei_anim)

            } else {  //有cp无营业中群聊

                binding.cpBannerVideo.visibility = View.VISIBLE
                binding.cpBannerAudio.visibility = View.VISIBLE
                binding.cpBannerParty.visibility = View.GONE


                // 40 dp covers the left margins 16+8 plus 16 dp on the right, e.g. (1080−120)/2 =
                // 480 when dip2px(40f) = 120.
                val itemWidth = ((width - DisplayUtils.dip2px(40f)) / 2f).toInt()
                // Uses a 167:90 ratio, so 480 becomes 258.
                val itemHeight = (itemWidth * 90f / 167).toInt()
                binding.cpBannerVideo.layoutParams?.let {
                    if (it is ViewGroup.MarginLayoutParams) {
                        it.width = itemWidth
                        it.height = itemHeight
                        it.leftMargin = DisplayUtils.dip2px(16f)
                    }
                }

                // Places the status text 5/9 of the way down the card, e.g. 258 × 5 / 9 = 143.
                binding.videoMatchStatus.layoutParams?.let {
                    if (it is ViewGroup.MarginLayoutParams) {
                        it.topMargin = (itemHeight * 5f / 9).toInt()
                    }
                }

                binding.cpBannerAudio.layoutParams?.let {
                    if (it is ViewGroup.MarginLayoutParams) {
                        it.width = itemWidth
                        it.height = itemHeight
                        it.leftMargin = DisplayUtils.dip2px(8f)
                    }
                }

                binding.voiceMatchStatus.layoutParams?.let {
                    if (it is ViewGroup.MarginLayoutParams) {
                        it.topMargin = (itemHeight * 5f / 9).toInt()
                    }
                }

                (binding.cpBannerVideoAnim.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    // The animation insets are set only in this branch; the three-card branch
                    // never resets them, so these values stay on the views if the layout switches
                    // back.
                    it.rightMargin = DisplayUtils.dip2px(10f)
                }
                (binding.cpBannerAudioAnim.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.rightMargin = DisplayUtils.dip2px(10f)
                }
                FrescoImageLoader.getInstance().displayResource(binding.cpBannerVideoImage, R.drawable.common_icon_home_shipinsupei_nv)
                FrescoImageLoader.getInstance().displayResource(binding.cpBannerAudioImage, R.drawable.common_icon_home_yuyinsupei_nv)
            }

        } else {
            //没有cp,单张缘份速配卡
            binding.cpBannerVideo.visibility = View.GONE
            binding.cpBannerAudio.visibility = View.GONE
            binding.cpBannerParty.visibility = View.VISIBLE

            // A single card spans the screen minus 16 dp on each side, with a 343:90 ratio for its
            // height.
            val itemWidth = width - DisplayUtils.dip2px(32f)
            val itemHeight = (itemWidth * 90f / 343).toInt()
            binding.cpBannerParty.layoutParams?.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    it.width = itemWidth
                    it.height = itemHeight
                    it.leftMargin = DisplayUtils.dip2px(16f)
                }
            }

            (binding.cpBannerPartyAnim.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // These margins keep the party animation away from the right and bottom edges of
                // the wide card.
                it.rightMargin = DisplayUtils.dip2px(90f)
                it.bottomMargin = DisplayUtils.dip2px(16f)
            }

            FrescoImageLoader.getInstance().displayResource(binding.cpBannerPartyImage, R.drawable.common_icon_home_yuanfen_1)
            FrescoImageLoader.getInstance().displayResource(binding.cpBannerPartyAnim, R.drawable.yuanfen_supei_anim)
        }

        // Runs after every branch, but only shows these views for non-female users. For female
        // users their visibility is never set here, and once shown they are never hidden again by
        // this method.
        if (!UserManager.isFemale()) {
            binding.videoMatchStatus.visibility = View.VISIBLE
            binding.voiceMatchStatus.visibility = View.VISIBLE
            binding.videoCheckbox.visibility = View.VISIBLE
            binding.voiceCheckbox.visibility = View.VISIBLE
        }
    }
}
