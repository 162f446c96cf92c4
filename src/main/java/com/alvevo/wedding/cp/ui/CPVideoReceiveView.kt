/*
 * Builds the in-call overlay for the receiving side of a one-to-one video call: each tap on its
 * controls is forwarded to a CPReceiveListener, and the caller drives what is shown through the
 * ICPReceiveView methods. The layout depends on the local user's gender as reported by
 * UserManager. The male branch shows the minimize button, the call duration and the masking
 * button, while the other branch shows a scrolling risk notice and an animated income panel.
 * bindTarget sets durationMode and setBanner sets bannerVisible, and setCleanScreen reads both
 * flags to decide what to hide and restore, so those calls should come before clean screen is
 * toggled.
 */
package com.alvevo.wedding.cp.ui

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.alvevo.lover.R
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.databinding.LayoutCpVideoReceiveBinding
import com.alvevo.wedding.home.ui.ActivityBannerAdapter
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.watch.bean.LiveBannerBean
import com.alvevo.wedding.watch.ui.TextureVideoViewOutlineProvider
import com.youth.banner.indicator.CircleIndicator

class CPVideoReceiveView(context: Context, listener: CPReceiveListener?) :
    RelativeLayout(context), ICPReceiveView {

    /**
     * Nullable; every handler uses a safe call, so taps do nothing when no listener was passed in.
     */
    private var listener: CPReceiveListener? = listener

    private val binding: LayoutCpVideoReceiveBinding =
        LayoutCpVideoReceiveBinding.inflate(LayoutInflater.from(context), this)
    private val defaultColor: Int = Color.parseColor("#999999")
    /**
     * Read once at construction, so setDurationText keeps its choice of target view for the life
     * of this view; the other branches call UserManager.isMale() anew each time.
     */
    private val isVip: Boolean = UserManager.isMale()
    private val callTypeText: String = "\u89c6\u9891\u901a\u8bdd"
    /**
     * True while the banner has items and has not been closed; setCleanScreen restores the banner
     * only when this is set.
     */
    private var bannerVisible: Boolean = false
    /**
     * Set only by the male branch of bindTarget; it makes clean screen hide and restore the
     * masking button as well.
     */
    private var durationMode: Boolean = false
    /**
     * Kept so that setBanner does not show a newly loaded banner while the screen is cleared.
     */
    private var cleanScreen: Boolean = false

    init {
        // Tapping the root and tapping the clean button both ask the listener to toggle clean
        // screen, each passing its own source label; this view never changes cleanScreen itself,
        // so the state changes only through setCleanScreen.
        binding.root.setOnClickListener(object : NoDoubleClickListener(500L) {
            override fun onNoDoubleClick(v: View?) {
                listener?.onCleanScreenClick("\u5c4f\u5e55")
            }
        })
        binding.cpVideoHangup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onHangupClick()
            }
        })
        binding.cpVideoMute.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onToggleMute()
            }
        })
        binding.cpVideoChat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onChatClick()
            }
        })
        binding.cpVideoBiaoqing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventManager.onEvent("1v1_dabiaoqing", callTypeText)
                listener?.onBigEmojiClick()
            }
        })
        binding.cpVideoClean.setOnClickListener(object : NoDoubleClickListener(500L) {
            override fun onNoDoubleClick(v: View?) {
                listener?.onCleanScreenClick("\u6309\u94ae")
            }
        })
        binding.cpVideoMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onReportClick()
            }
        })
        binding.cpVideoFanzhuan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onSwitchCamera()
            }
        })
        binding.cpVideoBeauty.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onBeautyClick()
            }
        })
        binding.cpVideoMinimize.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventManager.onEvent("1v1_minibutton_click", callTypeText)
                listener?.onMinimizeClick()
            }
        })
        binding.cpVideoGift.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onPresentClick()
            }
        })
        // Uses NoDoubleClickListener's default constructor, unlike the 500L passed for the root
        // and clean buttons.
        binding.cpVideoMenglian.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                listener?.onMengLianClick()
            }
        })

        val container = binding.cpVideoIncomeContainer
        // Clips the income container to an outline built from 8dp converted to pixels; setting
        // clipToOutline is what makes the outline affect drawing.
        container.outlineProvider = TextureVideoViewOutlineProvider(DisplayUtils.dip2px(8f))
        container.clipToOutline = true

        val banner = binding.videoBanner
        // The banner is tied to the activity lifecycle only when the view was created with a
        // FragmentActivity; otherwise it is started and stopped only by setBanner, setCleanScreen
        // and the close button.
        if (context is FragmentActivity) {
            banner.addBannerLifecycleObserver(context)
        }
        banner.indicator = CircleIndicator(context)
        if (UserManager.isMale()) {
            binding.cpVideoMinimize.visibility = View.VISIBLE
        } else {
            // Non-male users see the risk notice as a marquee: the text view must be selected for
            // the marquee to scroll, and a repeat limit of -1 makes it loop indefinitely.
            binding.cpVideoRisk.visibility = View.VISIBLE
            val risk = binding.cpVideoRiskText
            risk.visibility = View.VISIBLE
            risk.text = GlobalConfigService.femaleRisk
            risk.ellipsize = TextUtils.TruncateAt.MARQUEE
            risk.isSelected = true
            risk.isFocusable = true
            risk.isFocusableInTouchMode = true
            risk.marqueeRepeatLimit = -1
        }

        val msgLayout = binding.videoChatMsg
        val layoutParams = msgLayout.layoutParams
        // Sets the message list width to 65% of the screen width; for example, a 1080px-wide
        // screen gives 702px.
        layoutParams.width = (DisplayUtils.getScreenWidth() * 0.65).toInt()
        msgLayout.layoutParams = layoutParams

        val topGuide = binding.videoChatTopDivider
        val topParams = topGuide.layoutParams
        if (topParams is ViewGroup.MarginLayoutParams) {
            // Places the divider 275dp above the screen bottom; for example, a 2340px screen at
            // density 3 gives 2340 - 825 = 1515px. This step is skipped if the params carry no
            // margins.
            topParams.topMargin = DisplayUtils.getScreenHeight() - DisplayUtils.dip2px(275f)
        }
    }

    override fun setMuted(muted: Boolean) {
        // Uses the selected icon when muted and the normal icon otherwise, placed in the top
        // drawable slot above the label.
        val icon = if (muted) {
            R.drawable.common_icon_shipin_jingyin_s
        } else {
            R.drawable.common_icon_shipin_jingyin_n
        }
        binding.cpVideoMute.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
    }

    override fun setNickname(nickname: String) {
        binding.cpVideoNickname.text = nickname
    }

    override fun bindTarget(bgView: SimpleDraweeView, targetInfo: CPCallBean) {
        // The supplied background view is always hidden here.
        bgView.visibility = View.GONE
        // Loads the avatar with a fallback chosen by the target's gender, not by the local user's.
        FrescoImageLoader.getInstance().loadImage(
            binding.cpVideoAvatar,
            targetInfo.avatar,
            UserManager.getDefaultAvatar(targetInfo.isMale),
            ""
        )
        binding.cpVideoNickname.text = targetInfo.nickname
        // Branches on the local user's gender: male shows the duration and the masking button with
        // its normal icon, and the other branch shows the income panel starting from an empty
        // value.
        if (UserManager.isMale()) {
            durationMode = true
            binding.cpReceivedDuration.visibility = View.VISIBLE
            binding.cpVideoIncomeContainer.visibility = View.GONE
            binding.cpVideoMenglian.visibility = View.VISIBLE
            binding.cpVideoMenglian.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.common_icon_shipin_ready_mengmian_n,
                0,
                0
            )
        } else {
            binding.cpVideoIncomeContainer.visibility = View.VISIBLE
            binding.cpReceivedDuration.visibility = View.GONE
            binding.cpVideoIncome.setIncome("")
            // Forwards the start of the income animation as true and its end as false, so the
            // listener can track whether it is running.
            binding.cpVideoIncome.setIncomeAnimListener(object : IncomeAnimListener {
                override fun onIncomeAnimEnd() {
                    listener?.onIncomeAnimChanged(false)
                }

                override fun onIncomeAnimStart() {
                    listener?.onIncomeAnimChanged(true)
                }
            })
            // Move the avatar next to the income container
            val avatarLayoutParams = binding.cpAvatarContainer.layoutParams
            // Only RelativeLayout params carry rules; CENTER_HORIZONTAL is removed first so it
            // does not conflict with the new RIGHT_OF placement.
            if (avatarLayoutParams is RelativeLayout.LayoutParams) {
                avatarLayoutParams.removeRule(CENTER_HORIZONTAL)
                avatarLayoutParams.addRule(RIGHT_OF, R.id.cp_video_income_container)
                avatarLayoutParams.leftMargin = DisplayUtils.dip2px(10f)
            }
            binding.cpVideoMenglian.visibility = View.GONE
        }
    }

    override fun setMsgAdapter(adapter: CPMsgListAdapter?) {
        binding.videoChatMsg.setAdapter(adapter)
    }

    override fun startCallTimer(beginTime: Long) {
        binding.cpReceivedTimer.startTimer(beginTime)
    }

    override fun stopCallTimer() {
        binding.cpReceivedTimer.stopTimer()
    }

    override fun setDurationText(duration: String) {
        // Male users get the label with the duration appended directly, without a space; others
        // get it in the top time view, with a space between label and duration.
        if (isVip) {
            binding.cpReceivedDuration.text = "\u901a\u8bdd\u65f6\u957f" + duration
        } else {
            binding.cpVideoTopTime.text = "\u901a\u8bdd $duration"
        }
    }

    override fun setIncomeText(income: String?) {
        binding.cpVideoIncome.setIncome(income)
    }

    override fun setBanner(bannerInfo: LiveBannerBean?, type: String?) {
        val banner = binding.videoBanner
        val list = bannerInfo?.list
        // A null bean, a null list or an empty list all stop the banner and hide both it and its
        // close button.
        if (list.isNullOrEmpty()) {
            bannerVisible = false
            banner.stop()
            banner.visibility = View.GONE
            binding.videoBannerClose.visibility = View.GONE
        } else {
            bannerVisible = true
            // When items are present the banner is marked visible but is shown only if the screen
            // is not cleared; a later setCleanScreen(false) then shows it.
            if (!cleanScreen) {
                banner.visibility = View.VISIBLE
                binding.videoBannerClose.visibility = View.VISIBLE
            }
            // Builds a new adapter on every call, with a fixed source tag.
            val adapter = ActivityBannerAdapter(list, "video")
            banner.setAdapter(adapter)
        }
        // Replaces the close listener on every call; closing clears bannerVisible, so a later
        // clean-screen restore keeps the banner hidden until setBanner brings items again.
        binding.videoBannerClose.setOnClickListener(View.OnClickListener {
            EventManager.onEvent("widget_close", "video")
            binding.videoBanner.stop()
            bannerVisible = false
            binding.videoBanner.visibility = View.GONE
            binding.videoBannerClose.visibility = View.GONE
        })
    }

    override fun scrollToPosition(position: Int) {
        // Ignores negative positions, such as -1 for an empty list.
        if (position < 0) return
        binding.videoChatMsg.scrollToPosition(position)
    }

    override fun setCleanScreen(cleanScreen: Boolean) {
        this.cleanScreen = cleanScreen
        // Clean screen makes the controls and message list INVISIBLE, so the layout keeps its
        // spacing, but makes the banner GONE; the banner is also stopped while hidden and
        // restarted on restore.
        if (cleanScreen) {
            binding.cpVideoClean.text = "\u6062\u590d"
            binding.cpVideoClean.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.common_icon_live_ready_qingpinhuifu_n,
                0,
                0
            )
            binding.cpBottomReceivedAction.visibility = View.INVISIBLE
            binding.cpVideoBeauty.visibility = View.INVISIBLE
            binding.cpVideoFanzhuan.visibility = View.INVISIBLE
            binding.videoChatMsg.visibility = View.INVISIBLE
            if (bannerVisible) {
                binding.videoBanner.stop()
                binding.videoBanner.visibility = View.GONE
                binding.videoBannerClose.visibility = View.GONE
            }
            // Only the male layout from bindTarget shows the masking button, so it is toggled only
            // when durationMode is set.
            if (durationMode) {
                binding.cpVideoMenglian.visibility = View.GONE
            }
        } else {
            binding.cpVideoClean.text = "\u6e05\u5c4f"
            binding.cpVideoClean.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.common_icon_live_ready_qingpin_n,
                0,
                0
            )
            binding.cpBottomReceivedAction.visibility = View.VISIBLE
            binding.cpVideoBeauty.visibility = View.VISIBLE
            binding.cpVideoFanzhuan.visibility = View.VISIBLE
            binding.videoChatMsg.visibility = View.VISIBLE
            if (bannerVisible) {
                binding.videoBanner.visibility = View.VISIBLE
                binding.videoBannerClose.visibility = View.VISIBLE
                binding.videoBanner.start()
            }
            if (durationMode) {
                binding.cpVideoMenglian.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Swaps the masking button between its selected and normal icons without changing its
     * visibility.
     */
    fun setMengmianState(isMengmian: Boolean) {
        if (isMengmian) {
            binding.cpVideoMenglian.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.common_icon_shipin_ready_mengmian_s,
                0,
                0
            )
        } else {
            binding.cpVideoMenglian.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.common_icon_shipin_ready_mengmian_n,
                0,
                0
            )
        }
    }

    fun getListener(): CPReceiveListener? = listener
}
