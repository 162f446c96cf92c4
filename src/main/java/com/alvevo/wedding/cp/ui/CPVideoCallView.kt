/*
 * Renders a video-call screen that switches between an outgoing layout and an incoming layout,
 * depending on the CPCallBean passed to bindCallBean. That call sets isCalling, and later button
 * taps, mute updates and fee updates branch on it. Every tap is forwarded to the CPCallListener
 * rather than handled here. UserManager.isPayingUser chooses between price and masked-call
 * controls on one side, and income tips plus an optional free tip on the other. A matched incoming
 * call with a positive deadline starts a CountDownTimer that reports a timeout to the listener;
 * detaching the view cancels it.
 */
package com.alvevo.wedding.cp.ui

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.alvevo.lover.R
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.cp.setPriceTextColor
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.databinding.LayoutCpVideoCallBinding
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager

/**
 * Each callback goes through getListener(), so a null listener turns every tap into a no-op
 * instead of a crash.
 */
class CPVideoCallView(context: Context, private var listener: CPCallListener?)
    : RelativeLayout(context), ICPCallView {

    /**
     * Inflating with this as the parent attaches the layout's views directly into this
     * RelativeLayout.
     */
    private val binding: LayoutCpVideoCallBinding = LayoutCpVideoCallBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set to true by showCallingState and false by showReceivingState; before any bind it stays
     * false, so taps act as on the receiving side.
     */
    private var isCalling = false
    private var callBean: CPCallBean? = null
    /**
     * Nothing in this class resets it to false once it is set, so a free tip keeps blocking
     * setBottomTips for the rest of this view's life.
     */
    private var hasFreeTip: Boolean = false
    /**
     * Holds at most one timer, because startCountDown cancels the previous one before replacing
     * it.
     */
    private var countDownTimer: CountDownTimer? = null

    private val grayColor = Color.parseColor("#999999")

    fun getListener(): CPCallListener? = listener

    init {
        binding.cpVideoCallActionLeft.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The listener receives isCalling, so one hang-up button serves both outgoing and
                // incoming calls.
                getListener()?.onHangUp(isCalling)
            }

        })
        binding.cpVideoCallActionRight.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The right button does two jobs: it mutes while calling and accepts while
                // receiving, matching the label and icon set in the show methods.
                if (isCalling) {
                    getListener()?.onToggleMute()
                } else {
                    getListener()?.onAcceptClick()
                }
            }

        })
        binding.cpVideoCallActionMenglian.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // A null listener yields false, so on the calling side the button falls back to
                // the unmasked label and logs "false".
                val success = getListener()?.onSpeakerToggle(isCalling) ?: false
                // Only the calling side changes its label here; the receiving side just logs an
                // event and keeps the label set in showReceivingState.
                if (isCalling) {
                    if (success) {
                        EventManager.onEventWithValue("menglian_dial_click", "true")

                        binding.cpVideoCallActionMenglian.text = "取消蒙脸"
                        binding.cpVideoCallActionMenglian.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.common_icon_shipin_dengdai_menglian_s, 0, 0)
                    } else {
                        EventManager.onEventWithValue("menglian_dial_click", "false")

                        binding.cpVideoCallActionMenglian.text = "蒙脸拨打"
                        binding.cpVideoCallActionMenglian.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.common_icon_shipin_dengdai_menglian_n, 0, 0)
                    }
                } else {
                    EventManager.onEvent("mengmian_answer_click")
                }
            }
        })
        //付费方隐藏翻转摄像头和美颜按钮
        if (UserManager.isPayingUser()) {
            binding.cpVideoFanzhuan.visibility = View.GONE
            binding.cpVideoBeauty.visibility = View.GONE
        }
        binding.cpVideoFanzhuan.setOnClickListener {
            getListener()?.onSwitchCamera()
        }
        binding.cpVideoBeauty.setOnClickListener {
            getListener()?.onBeautyClick()
        }
    }

    /**
     * callBean is stored before the show methods run because they read linkTicket prices through
     * it, not through call.
     */
    override fun bindCallBean(bgView: SimpleDraweeView, call: CPCallBean) {
        bgView.visibility = View.GONE
        this.callBean = call
        if (call.isCall) {
            showCallingState(call)
        } else {
            showReceivingState(call)
        }
    }

    private fun showReceivingState(call: CPCallBean) {
        isCalling = false
        binding.cpVideoCallActionRight.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_icon_yuyin_dengdai_jieting, 0, 0)
        FrescoImageLoader.getInstance().loadImage(binding.cpVideoAvatar, call.avatar, UserManager.getDefaultAvatar(call.isMale()), "")
        binding.cpVideoCallActionRight.text = "接听"
        binding.cpVideoNickname.text = call.nickname
        binding.cpVideoCallTips.text = "邀请你视频聊天"
        binding.cpVideoCallTips.visibility = View.VISIBLE
        if (UserManager.isPayingUser()) {
            binding.cpVideoReceiveTips.visibility = View.GONE

            // Paying receivers get the masked card shifted to half the screen width; for example,
            // a 1080 px wide screen gives a 540 px left margin. This only applies when the params
            // support margins.
            binding.menglianVideoCard.let { view ->
                val layoutParams = view.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    val margin = DisplayUtils.getScreenWidth() / 2
                    layoutParams.leftMargin = margin
                }
            }

            binding.cpVideoBottomDeductionDesc.visibility = View.VISIBLE
            binding.cpVideoBottomDeductionDesc.text = "接通后${callBean?.linkTicket?.video_price}喜糖/分钟计费"
            setPriceTextColor(binding.cpVideoBottomDeductionDesc, callBean?.linkTicket?.price_color, grayColor)
            binding.cpVideoCallActionMenglian.visibility = View.VISIBLE
            binding.cpVideoCallActionMenglian.text = "蒙脸接听"
            binding.cpVideoCallActionMenglian.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.common_icon_shipin_dengdai_menglian_n, 0, 0)
            binding.cpVideoCallBottomTips.setText(R.string.cp_receive_tips)
        } else {
            binding.cpVideoReceiveTips.visibility = View.VISIBLE
            // A non-empty server-supplied income tip wins; otherwise the text is built from
            // linkTicket.video_income.
            if (!TextUtils.isEmpty(call.video_income_tips)) {
                binding.cpVideoReceiveTips.text = call.video_income_tips
            } else {
                binding.cpVideoReceiveTips.text = "接听后${callBean?.linkTicket?.video_income}/分钟收益"
            }
            // A non-empty free tip sets hasFreeTip, which makes later setBottomTips calls leave
            // this text alone.
            if (!TextUtils.isEmpty(call.free_tip)) {
                hasFreeTip = true
                binding.cpVideoCallBottomTips.text = call.free_tip
            } else {
                binding.cpVideoCallBottomTips.setText(R.string.cp_receive_tips)
            }
            binding.cpVideoBottomDeductionDesc.visibility = View.GONE
            binding.cpVideoCallActionMenglian.visibility = View.GONE

            // is_match is nullable, so only an explicit true enters. A null deadline counts as 0,
            // so no countdown starts.
            if (call.is_match == true) {
                val deadline = call.deadline ?: 0
                if (deadline > 0) {
                    // INVISIBLE rather than GONE keeps the tips' space in the layout while the
                    // matching container is shown.
                    binding.cpVideoCallBottomTips.visibility = View.INVISIBLE
                    binding.cpVideoReceiveSupeiContainer.visibility = View.VISIBLE
                    binding.cpVideoSupeiTitle.text = if (call.isVoice) {
                        "语音速配"
                    } else {
                        "视频速配"
                    }
                    FrescoImageLoader.getInstance().displayResource(binding.cpVideoSupeiIcon,
                            R.drawable.common_icon_jieting_dengdai_tishi)
                    val countdown = call.deadline?.toLong() ?: 10L
                    // The text is set at once so the label shows the deadline before the timer's
                    // first tick.
                    setCountdownText(countdown)
                    // The timer runs one second past the deadline. For example, deadline 10 gives
                    // an 11,000 ms timer ticking each second, after which onAcceptTimeout fires.
                    startCountDown((countdown + 1) * 1000)
                }
            }
        }
    }

    /**
     * 接听倒计时，结束时通知监听者
     */
    private fun startCountDown(duration: Long) {
        // Cancelling first prevents two live timers from both calling onAcceptTimeout.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(duration, 1000) {
            override fun onFinish() {
                countDownTimer?.cancel()
                getListener()?.onAcceptTimeout()
            }

            override fun onTick(millisUntilFinished: Long) {
                // A last tick under 500 ms is skipped, because 400 / 1000 would briefly show 0
                // just before onFinish.
                if (millisUntilFinished > 500) {
                    setCountdownText(millisUntilFinished / 1000)
                }
            }
        }
        countDownTimer?.start()
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
    }

    private fun setCountdownText(countdown: Long) {
        binding.cpVideoSupeiTime.text = "接听倒计时：${countdown}秒"
    }

    /**
     * Mirrors showReceivingState for the caller: the right button becomes mute, and the bottom
     * tips use cp_call_tips.
     */
    private fun showCallingState(call: CPCallBean) {
        isCalling = true
        binding.cpVideoCallActionRight.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_icon_shipin_dengdai_jingyin_n, 0, 0)
        binding.cpVideoCallActionRight.text = "静音"
        FrescoImageLoader.getInstance().loadImage(binding.cpVideoAvatar, call.avatar, UserManager.getDefaultAvatar(call.isMale()), "")
        binding.cpVideoNickname.text = call.nickname
        binding.cpVideoCallTips.text = "等待对方接听..."
        binding.cpVideoCallTips.visibility = View.VISIBLE
        if (UserManager.isPayingUser()) {
            binding.cpVideoReceiveTips.visibility = View.GONE
            binding.cpVideoBottomDeductionDesc.visibility = View.VISIBLE
            binding.cpVideoBottomDeductionDesc.text = "接通后${callBean?.linkTicket?.video_price}喜糖/分钟计费"
            setPriceTextColor(binding.cpVideoBottomDeductionDesc, callBean?.linkTicket?.price_color, grayColor)
            // When is_masked is true, only the label and icon change and the button keeps its
            // current visibility; otherwise the button is forced visible.
            if (call.is_masked == true) {
                binding.cpVideoCallActionMenglian.text = "取消蒙脸"
                binding.cpVideoCallActionMenglian.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.common_icon_shipin_dengdai_menglian_s, 0, 0)
            } else {
                binding.cpVideoCallActionMenglian.visibility = View.VISIBLE
                binding.cpVideoCallActionMenglian.text = "蒙脸拨打"
                binding.cpVideoCallActionMenglian.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.common_icon_shipin_dengdai_menglian_n, 0, 0)
            }
            binding.cpVideoCallBottomTips.setText(R.string.cp_call_tips)
        } else {
            binding.cpVideoReceiveTips.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(call.video_income_tips)) {
                binding.cpVideoReceiveTips.text = call.video_income_tips
            } else {
                binding.cpVideoReceiveTips.text = "接听后${callBean?.linkTicket?.video_income}/分钟收益"
            }

            // Same free-tip rule as the receiving side: hasFreeTip then stops setBottomTips from
            // replacing this text.
            if (!TextUtils.isEmpty(call.free_tip)) {
                binding.cpVideoCallBottomTips.text = call.free_tip
                hasFreeTip = true
            } else {
                binding.cpVideoCallBottomTips.setText(R.string.cp_call_tips)
            }
            binding.cpVideoBottomDeductionDesc.visibility = View.GONE
            binding.cpVideoCallActionMenglian.visibility = View.GONE
        }
    }

    override fun setNickname(nickname: String) {
        binding.cpVideoNickname.text = nickname
    }

    /**
     * A free tip set during binding takes priority, so external tips are dropped once hasFreeTip
     * is true.
     */
    override fun setBottomTips(tips: String?) {
        if (!hasFreeTip) {
            binding.cpVideoCallBottomTips.text = tips
        }
    }

    /**
     * Only the receiving side reacts. Both the accept and the masked buttons are disabled so no
     * second accept can be sent, and isMask picks which waiting overlay appears.
     */
    override fun showReceiveWait(isMask: Boolean) {
        if (!isCalling) {
            binding.cpVideoCallBottomTips.setText(R.string.cp_receive_wait_tips)
            binding.cpVideoCallActionMenglian.isEnabled = false
            binding.cpVideoCallActionRight.isEnabled = false
            if (isMask) {
                binding.cpVideoMenglianReceiveWait.visibility = View.VISIBLE
            } else {
                binding.cpVideoReceiveWait.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Both cards get the same count. A positive fee, for example 2, hides the deduction text and
     * relabels accept as free; 0 or less restores the plain accept label and the deduction text.
     */
    private fun updateFee(fee: Long) {
        binding.videoCard.setCardCount(fee)
        binding.menglianVideoCard.setCardCount(fee)
        if (fee > 0) {
            binding.cpVideoBottomDeductionDesc.visibility = View.GONE
            binding.cpVideoCallActionRight.text = "免费接听"
        } else {
            binding.cpVideoBottomDeductionDesc.visibility = View.VISIBLE
            binding.cpVideoCallActionRight.text = "接听"
        }
    }

    /**
     * On the calling side a positive fee swaps the deduction text for the card's version; a later
     * zero fee does not switch them back here.
     */
    override fun updateCallFee(fee: Long) {
        if (isCalling) {
            if (fee > 0) {
                binding.cpVideoCardBottomDeductionDesc.visibility = View.VISIBLE
                binding.cpVideoBottomDeductionDesc.visibility = View.GONE
            }
        } else {
            updateFee(fee)
        }
    }

    /**
     * Only the icon reflects the mute state; the label stays unchanged, and the receiving side
     * ignores the call.
     */
    override fun setMuted(muted: Boolean) {
        if (isCalling) {
            val drawable = if (muted) {
                R.drawable.common_icon_shipin_dengdai_jingyin_s
            } else {
                R.drawable.common_icon_shipin_dengdai_jingyin_n
            }
            binding.cpVideoCallActionRight.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0)
        }
    }

    /**
     * Cancelling on detach stops onAcceptTimeout from reaching the listener after the view has
     * left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelCountDown()
    }
}
