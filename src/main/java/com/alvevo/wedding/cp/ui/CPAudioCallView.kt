/*
 * Shows the one-to-one voice call screen before the call connects, either as the caller waiting
 * for an answer or as the person being called. bindCallBean has to run first: it sizes the avatar
 * frame, stores the bean and picks one of two states, and that choice sets the shared calling
 * flag. The click handlers, setMuted and showWaiting all read that flag, so the same right-hand
 * button mutes for the caller and accepts for the callee. On the receiving side a countdown may
 * run, and it reports a timeout to the listener unless the view is detached first.
 */
package com.alvevo.wedding.cp.ui

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.alvevo.lover.R
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.cp.setPriceTextColor
import com.alvevo.wedding.databinding.LayoutCpAudioCallBinding
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.watch.ui.TextureVideoViewOutlineProvider

/**
 * The listener may be null, and every call into it uses a safe call, so with no listener the
 * buttons do nothing.
 */
class CPAudioCallView(
    context: Context,
    private var listener: CPCallListener?
) : RelativeLayout(context), ICPCallView {

    private val binding: LayoutCpAudioCallBinding = LayoutCpAudioCallBinding.inflate(
        LayoutInflater.from(context), this
    )

    private val grayColor = Color.parseColor("#999999")
    private var callBean: CPCallBean? = null
    /**
     * Set to true by showCallState and to false by showReceiveState. Before bindCallBean runs it
     * stays false, so the right button acts as accept.
     */
    private var calling: Boolean = false
    /**
     * At most one timer is held here, because startCountdown cancels the previous one before
     * replacing it.
     */
    private var countDownTimer: CountDownTimer? = null

    init {

        binding.run {
            cpAudioCallActionLeft.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // The current calling flag is passed along, so the listener learns which side
                    // of the call hung up.
                    listener?.onHangUp(calling)
                }
            })
            cpAudioCallActionRight.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    if (calling) {
                        listener?.onToggleMute()
                    } else {
                        listener?.onAcceptClick()
                    }
                }
            })
        }
    }

    override fun bindCallBean(view: SimpleDraweeView, bean: CPCallBean) {
        view.visibility = View.VISIBLE
        // The background view passed in is always made visible and given the voice background
        // image, whichever state follows.
        view.setActualImageResource(R.drawable.yuyin_bg)

        // 头像圆角和 1:1 比例
        binding.cpAudioAvatarContainer.apply {
            outlineProvider =
                TextureVideoViewOutlineProvider(DisplayUtils.dip2px(8f))
            clipToOutline = true
            // The avatar frame is a square of screen width minus 16 dp on each side. For example,
            // on a 1080 px screen where dip2px(16f) gives 48, the side is 1080 − 96 = 984 px.
            val size = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(16f).times(2)
            layoutParams?.height = size
            layoutParams?.width = size
        }
        callBean = bean
        // isCall chooses the outgoing layout. Otherwise the incoming layout is shown, and it may
        // start the answer countdown.
        if (bean.isCall) {
            showCallState(bean)
        } else {
            showReceiveState(bean)
        }
    }

    private fun showCallState(bean: CPCallBean) {
        calling = true
        binding.run {
            cpAudioCallActionRight.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.common_icon_yuyin_dengdai_jingyin_n, 0, 0
            )
            cpAudioCallActionRight.text = "静音"
            FrescoImageLoader.getInstance().loadImage(
                cpAudioAvatar, bean.avatar, UserManager.getDefaultAvatar(bean.isMale), ""
            )
            cpAudioNickname.text = bean.nickname
            cpAudioCallTips.text = "等待对方接听..."
            cpAudioCallTips.visibility = View.VISIBLE
            // Paying users see the per-minute price in the colour from linkTicket, with gray as
            // the fallback. Other users see their per-minute income instead.
            if (UserManager.isPayingUser()) {
                cpAudioReceiveTips.visibility = View.GONE
                cpAudioBottomDeductionDesc.visibility = View.VISIBLE
                cpAudioBottomDeductionDesc.text = "接通后${bean.linkTicket?.voice_price}喜糖/分钟计费"
                setPriceTextColor(cpAudioBottomDeductionDesc, bean.linkTicket?.price_color, grayColor)
            } else {
                cpAudioReceiveTips.visibility = View.VISIBLE
                cpAudioReceiveTips.text = "接听后${bean.linkTicket?.voice_income}/分钟收益"
                cpAudioBottomDeductionDesc.visibility = View.GONE
            }
            cpAudioAvatarDesc.setText(R.string.cp_call_tips)
        }
    }

    private fun showReceiveState(bean: CPCallBean) {
        calling = false
        binding.run {
            cpAudioCallActionRight.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.common_icon_yuyin_dengdai_jieting, 0, 0
            )
            FrescoImageLoader.getInstance().loadImage(
                cpAudioAvatar, bean.avatar, UserManager.getDefaultAvatar(bean.isMale), ""
            )
            cpAudioCallActionRight.text = "接听"
            cpAudioNickname.text = bean.nickname
            cpAudioCallTips.text = "邀请你语音聊天"
            cpAudioCallTips.visibility = View.VISIBLE
            if (UserManager.isPayingUser()) {
                cpAudioReceiveTips.visibility = View.GONE
                cpAudioBottomDeductionDesc.visibility = View.VISIBLE
                cpAudioBottomDeductionDesc.text = "接通后${bean.linkTicket?.voice_price}喜糖/分钟计费"
                setPriceTextColor(cpAudioBottomDeductionDesc, bean.linkTicket?.price_color, grayColor)
            } else {
                cpAudioReceiveTips.visibility = View.VISIBLE
                cpAudioReceiveTips.text = "接听后${bean.linkTicket?.voice_income}/分钟收益"
                cpAudioBottomDeductionDesc.visibility = View.GONE
                // Elvis binds tighter than the comparison, so this reads as is_match == true and
                // (deadline ?: 0) > 0. A null deadline therefore counts as 0 and shows no
                // countdown.
                if (bean.is_match==true&&bean.deadline?:0 > 0) {
                    cpAudioReceiveSupeiContainer.visibility = View.VISIBLE
                    FrescoImageLoader.getInstance().displayResource(cpAudioSupeiAnim, R.drawable.common_icon_jieting_dengdai_tishi)
                    val deadline = bean.deadline?.toLong() ?: 10L
                    // The label shows the full deadline right away, before the timer's first tick
                    // arrives.
                    setCountdownText(deadline)
                    // The timer runs one second longer than the deadline. For example, a deadline
                    // of 10 gives 11000 ms.
                    startCountdown((deadline + 1) * 1000)
                }


            }
            cpAudioAvatarDesc.setText(R.string.cp_receive_tips)
        }
    }

    private fun startCountdown(mills:Long) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(mills, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks with 500 ms or less left are skipped, so the label never drops to 0 before
                // onFinish. Whole seconds come from integer division, so 9400 ms shows 9.
                if (millisUntilFinished > 500)
                setCountdownText(millisUntilFinished/1000)
            }

            override fun onFinish() {
                countDownTimer?.cancel()
                // When time runs out, the listener is told the incoming call was not answered in
                // time.
                listener?.onAcceptTimeout()
            }
        }
        countDownTimer?.start()

    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    private fun setCountdownText(time:Long){
        binding.cpAudioSupeiTime.text = "接听倒计时：${time}秒"

    }



    override fun onTimeUpdate(duration: Long) {

    }

    override fun setMuted(mute: Boolean) {
        // The mute icon belongs only to the caller layout. On the receiving side the right button
        // keeps its accept icon and is left untouched.
        if (!calling) return
        val d = if (mute) {
            R.drawable.common_icon_yuyin_dengdai_jingyin_s
        } else {
            R.drawable.common_icon_yuyin_dengdai_jingyin_n
        }
        binding.cpAudioCallActionRight.setCompoundDrawablesWithIntrinsicBounds(
            0,
            d, 0, 0
        )
    }

    override fun setNickname(nickName: String) {
        binding.cpAudioNickname.text = nickName
    }

    override fun setAvatarDesc(it: String?) {
        binding.cpAudioAvatarDesc.text = it
    }

    override fun showWaiting(show: Boolean) {
        // Only the receiving side has a waiting state. The show argument is not read, so any call
        // switches to the waiting text and indicator and disables the accept button.
        if (calling) return
        binding.run {
            cpAudioAvatarDesc.setText(R.string.cp_receive_wait_tips)
            cpAudioCallActionRight.isEnabled = false
            cpAudioReceiveWait.visibility = View.VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The countdown is stopped so onAcceptTimeout cannot fire after the view has left the
        // window.
        cancelCountdown()
    }
    fun getListener(): CPCallListener? = this.listener
}
