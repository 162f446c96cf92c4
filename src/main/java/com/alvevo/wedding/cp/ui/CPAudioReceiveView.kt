/*
 * Builds the in-call voice screen and sends each of its buttons to a CPReceiveListener, logging
 * statistics events for the emoji and minimize buttons. The init block wires the clicks and adapts
 * the layout to whether the user pays: paying users get a minimize button, and others may see a
 * scrolling risk notice taken from global config. bindTarget fills in the other party's avatar and
 * name. For non-paying users it also shows the income widget, whose animation start and end are
 * reported back to the listener. The remaining overrides pass timer, duration, income, banner,
 * message list and unread-count updates straight to child views.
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
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.databinding.LayoutCpAudioReceiveBinding
import com.alvevo.wedding.home.ui.ActivityBannerAdapter
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.watch.bean.LiveBannerBean
import com.alvevo.wedding.watch.ui.TextureVideoViewOutlineProvider
import com.youth.banner.indicator.CircleIndicator

class CPAudioReceiveView(
    context: Context,
    private var listener: CPReceiveListener?
) : RelativeLayout(context), ICPReceiveView {
    private val binding: LayoutCpAudioReceiveBinding = LayoutCpAudioReceiveBinding.inflate(
        LayoutInflater.from(context), this
    )

    private val grayColor = Color.parseColor("#999999")

    /**
     * This is passed as the parameter of the statistics events so they are recorded under voice
     * calls.
     */
    private val callType = "语音通话"

    init {
        binding.run {
            backButton.setOnClickListener {
                listener?.onMinimizeClick()
            }
            muteButton.setOnClickListener {
                listener?.onToggleMute()
            }
            hangupButton.setOnClickListener {
                listener?.onHangupClick()
            }
            expressionButton.setOnClickListener {
                EventManager.onEvent("1v1_dabiaoqing", callType)
                listener?.onBigEmojiClick()
            }
            settingsButton.setOnClickListener {
                listener?.onReportClick()
            }
            cpAudioMinimize.setOnClickListener {
                EventManager.onEvent("1v1_minibutton_click", callType)
                listener?.onMinimizeClick()
            }
            shareButton.setOnClickListener {
                listener?.onShare()
            }
            cpAudioTopIncome.apply {
                outlineProvider =
                    TextureVideoViewOutlineProvider(DisplayUtils.dip2px(12f))
                clipToOutline = true
            }
            banner.apply {
                // The banner's lifecycle observer needs a lifecycle owner, so it is attached only
                // when the context is a FragmentActivity. Other contexts get the banner without
                // it.
                if (context is FragmentActivity) {
                    addBannerLifecycleObserver(context)
                }
                setIndicator(CircleIndicator(context))
            }
            if (UserManager.isPayingUser()) {
                cpAudioMinimize.visibility = View.VISIBLE
            } else {
                // Non-paying users see the risk notice only when the config text is non-empty.
                // While it is shown, the chat list's top margin is set to 48 dp.
                val global = GlobalConfigService.femaleRisk
                if (!TextUtils.isEmpty(global)) {
                    audioChatMsg.apply {
                        layoutParams?.run {
                            if (this is ViewGroup.MarginLayoutParams) {
                                topMargin = DisplayUtils.dip2px(48f)
                            }
                        }
                    }
                    cpAudioRisk.visibility = View.VISIBLE
                    val textView = riskText
                    textView.visibility = View.VISIBLE
                    textView.text = global
                    // A marquee scrolls only while the TextView is selected or focused, which is
                    // why the flags below are set. A repeat limit of -1 makes it scroll
                    // indefinitely.
                    textView.ellipsize = TextUtils.TruncateAt.MARQUEE; // 设置省略模式
                    textView.isSelected = true;
                    textView.isFocusable = true;
                    textView.isFocusableInTouchMode = true;
                    textView.setMarqueeRepeatLimit(-1);
                }
            }
            audioChatMsg.run {
                val layoutParams = this.layoutParams
                // The chat list takes 65% of the screen width, truncated to whole pixels. For
                // example, 1080 × 0.65 gives 702 px. The params are reassigned so the new width is
                // applied.
                layoutParams.width = (DisplayUtils.getScreenWidth() * 0.65).toInt()
                this.layoutParams = layoutParams
            }
        }
    }

    override fun setMuted(mute: Boolean) {
        val d = if (mute) {
            R.drawable.common_icon_yuyin_jingyin_s
        } else {
            R.drawable.common_icon_yuyin_jingyin_n

        }
        binding.muteButton.setCompoundDrawablesWithIntrinsicBounds(
            0,
            d, 0, 0
        )
    }

    override fun setNickname(nickName: String) {
        binding.cpAudioNickname.text = nickName
    }

    override fun bindTarget(view: SimpleDraweeView, targetInfo: CPCallBean) {
        view.visibility = View.VISIBLE
        view.setActualImageResource(R.drawable.yuyin_bg)
        // 头像圆角和 1:1 比例
        binding.bgContainer.apply {
            outlineProvider = TextureVideoViewOutlineProvider(DisplayUtils.dip2px(8f))
            clipToOutline = true
            // The background frame uses the same square sizing as the avatar frame on the
            // pre-connect screen: screen width minus 16 dp on each side.
            val size = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(16f).times(2)
            layoutParams?.height = size
            layoutParams?.width = size
        }
        binding.run {
            FrescoImageLoader.getInstance().loadImage(
                avatar, targetInfo.avatar, UserManager.getDefaultAvatar(targetInfo.isMale), ""
            )
            cpAudioNickname.text = targetInfo.nickname
            if (UserManager.isPayingUser()) {
                cpAudioTopIncome.visibility = View.GONE
            } else {
                cpAudioTopIncome.visibility = View.VISIBLE
                // The income widget starts with an empty value until setIncomeText supplies one.
                cpAudioTopIncome.setIncome("")
                // The widget's animation start and end are turned into true and false for the
                // listener.
                cpAudioTopIncome.setIncomeAnimListener(object : IncomeAnimListener {
                    override fun onIncomeAnimEnd() {
                        listener?.onIncomeAnimChanged(false)
                    }

                    override fun onIncomeAnimStart() {
                        listener?.onIncomeAnimChanged(true)
                    }


                })
            }
        }
    }

    override fun setMsgAdapter(adapter: CPMsgListAdapter?) {
        binding.audioChatMsg.setMsgAdapter(adapter)
    }

    override fun startCallTimer(mills: Long) {
        binding.callTimer.startTimer(mills)
    }

    override fun stopCallTimer() {
        binding.callTimer.stopTimer()
    }

    override fun setDurationText(duration: String) {
        binding.cpAudioTopDuration.text = "通话时长$duration"
    }

    override fun setIncomeText(income: String?) {
        binding.cpAudioTopIncome.setIncome(income)
    }

    override fun setBanner(
        banners: LiveBannerBean?,
        type: String?
    ) {
        val banner = binding.banner
        val list = banners?.list
        // A null bean, a null list or an empty list all stop the banner and hide it along with its
        // close button.
        if (list.isNullOrEmpty()) {
            banner.stop()
            banner.visibility = View.GONE
            binding.audioBannerClose.visibility = View.GONE
        } else {
            banner.visibility = View.VISIBLE
            binding.audioBannerClose.visibility = View.VISIBLE
            val adapter = ActivityBannerAdapter(list, "audio")
            banner.setAdapter(adapter)
        }
        // The close handler is set again on every call, replacing the previous one. Closing stops
        // and hides the banner and logs a widget_close event. The banner stays hidden until
        // setBanner receives a non-empty list.
        binding.audioBannerClose.setOnClickListener {
            EventManager.onEvent("widget_close", "audio")
            banner.stop()
            banner.visibility = View.GONE
            binding.audioBannerClose.visibility = View.GONE
        }
    }

    override fun setUnreadCount(count: Int) {
        // Negative counts are ignored, while zero is passed on to the message list.
        if (count < 0) return
        binding.audioChatMsg.setUnreadCount(count)
    }

    override fun onStateChanged(enabled: Boolean) {
    }

    fun getListener(): CPReceiveListener? = this.listener
}
