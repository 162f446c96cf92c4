/*
 * Draws a voice-message bubble: a background, an optional gift icon, a play icon and a duration
 * label whose width scales with the length, plus send-progress, failure and unread markers.
 * initView adds the layout to the content container. bindSendState and bindReadState switch the
 * status markers from the MessageInfo. updateData fills in the bubble and routes taps to the
 * MessageOnClickListener for playback and resend. The label width comes from widthForDuration and
 * stays between minBubbleWidth and maxBubbleWidth.
 */
package com.alvevo.wedding.message2.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.alvevo.lover.R
import com.alvevo.wedding.message.msgbean.MsgIMTXBean
import com.alvevo.wedding.message2.PointCloudBean
import com.alvevo.wedding.message2.model.LocalStatus
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.message2.model.MessageStatus

class MessageItemSoundView(context: Context) : MessageItemView(context) {
    private var centerContainer: View? = null
    private var giftImage: SimpleDraweeView? = null
    private var soundIcon: SimpleDraweeView? = null
    private var selfTimeView: TextView? = null
    private var otherTimeView: TextView? = null
    /**
     * Upper bound for the duration label is half of screen width minus 134 dp; for example, (1080
     * − 402) / 2 = 339 px on a 1080 px screen at density 3. The 20 dp lower bound below is 60 px
     * on that screen.
     */
    private val maxBubbleWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(134)) / 2
    private val minBubbleWidth = DisplayUtils.dip2px(20)

    override fun initView() {
        val container = LayoutInflater.from(getContext()).inflate(R.layout.custom_message_sound, null, false)
        centerContainer = container.findViewById(R.id.sound_center_container)
        giftImage = container.findViewById(R.id.sdv_gift_pic)
        selfTimeView = container.findViewById(R.id.sound_self_time)
        otherTimeView = container.findViewById(R.id.sound_other_time)
        soundIcon = container.findViewById(R.id.sound_icon)
        binding.messageContentContainer.addView(container)
    }

    override fun bindSendState(info: MessageInfo) {
        if (TextUtils.isEmpty(info.extra)) {
            binding.msgBottomTips.visibility = View.GONE
        } else {
            binding.msgBottomTips.visibility = View.VISIBLE
            binding.msgBottomTips.text = info.extra
        }

        // The unread marker is never shown in send state; status is stored as an Int and compared
        // with enum ordinals.
        binding.soundUnreadIndicator.visibility = View.GONE

        // Normal and Success hide both markers, and Sending shows only the progress bar. Any other
        // status value shows only the failure icon, which is where the resend listener is
        // attached.
        if (info.status == MessageStatus.Normal.ordinal || info.status == MessageStatus.Success.ordinal) {
            binding.messageSendingPb.visibility = View.GONE
            binding.messageFailedIv.visibility = View.GONE
        } else if (info.status == MessageStatus.Sending.ordinal) {
            binding.messageSendingPb.visibility = View.VISIBLE
            binding.messageFailedIv.visibility = View.GONE
        } else {
            binding.messageSendingPb.visibility = View.GONE
            binding.messageFailedIv.visibility = View.VISIBLE
        }
    }

    override fun bindReadState(info: MessageInfo) {
        if (TextUtils.isEmpty(info.extra)) {
            binding.msgBottomTips.visibility = View.GONE
        } else {
            binding.msgBottomTips.visibility = View.VISIBLE
            binding.msgBottomTips.text = info.extra
        }

        binding.messageSendingPb.visibility = View.GONE
        binding.messageFailedIv.visibility = View.GONE

        // The unread dot is hidden only when the local int equals Read's ordinal; if timMessage is
        // missing, the left side is null, so the dot shows.
        if (info.timMessage?.localCustomInt == LocalStatus.Read.ordinal) {
            binding.soundUnreadIndicator.visibility = View.GONE
        } else {
            binding.soundUnreadIndicator.visibility = View.VISIBLE
        }
    }

    // Bubble width grows linearly with the duration between 2 and 60 seconds
    private fun widthForDuration(duration: Int): Int {
        val minSeconds = 2
        val maxSeconds = 60
        val minWidth = minBubbleWidth
        val maxWidth = maxBubbleWidth
        // Between the bounds, the width scales by duration / 60. With the sample bounds, 30 s
        // gives 60 + 279 × 0.5 = 199.5, truncated to 199 px; 1 s gives 60 px and 90 s gives 339
        // px.
        return when {
            duration < minSeconds -> minWidth
            duration >= maxSeconds -> maxWidth
            else -> (minWidth + (maxWidth - minWidth) * (duration / maxSeconds.toFloat())).toInt()

        }
    }

    fun updateData(info: MessageInfo, clickListener: MessageOnClickListener) {
        if (info.sending) {
            FrescoImageLoader.getInstance().loadBackground(info.text, centerContainer, R.drawable.common_icon_chatbox_dialog_wo_android)
            giftImage?.visibility = View.GONE
        } else {
            FrescoImageLoader.getInstance().loadBackground(info.text, centerContainer, R.drawable.common_icon_chatbox_dialog_duifang_android)
            // showGift stays false unless every check below passes, so a received message without
            // a PointCloudBean gift_icon ends with the gift hidden.
            var showGift = false
            val im = info.imBean
            if (im is MsgIMTXBean) {
                val cloudBean = im.cloudBean
                if (cloudBean is PointCloudBean) {
                    val giftIcon = cloudBean.gift_icon
                    if (!TextUtils.isEmpty(giftIcon)) {
                        showGift = true
                        giftImage?.let {
                            it.visibility = View.VISIBLE
                            FrescoImageLoader.getInstance().loadImage(it, giftIcon, "")
                        }
                    }
                }
            }
            if (!showGift) {
                giftImage?.visibility = View.GONE
            }
        }
        // Taps on the bubble go to onVoiceClick and taps on the failure icon go to onResendClick;
        // each bind replaces the previous listeners.
        binding.messageContentContainer.setOnClickListener { clickListener.onVoiceClick(info) }
        binding.messageFailedIv.setOnClickListener { clickListener.onResendClick(info) }

        // The duration falls back to 0 when there is no timMessage or sound element, which gives a
        // "0s" label at the minimum width.
        val duration = info.timMessage?.soundElem?.duration ?: 0

        if (info.sending) {
            // attachment == true picks the animated play icon; false or null picks the static one.
            if (info.attachment == true) {
                FrescoImageLoader.getInstance().displayResource(soundIcon, R.drawable.common_icon_chatbox_play_fasongyuyin_anim)
            } else {
                FrescoImageLoader.getInstance().displayResource(soundIcon, R.drawable.common_icon_chatbox_play_fasongyuyin)
            }

            // Only one time label is visible, chosen by info.sending, so the other is hidden
            // explicitly.
            otherTimeView?.visibility = View.GONE
            selfTimeView?.let {
                it.visibility = View.VISIBLE
                it.text = "${duration}s"
                it.width = widthForDuration(duration)
            }
        } else {
            if (info.attachment == true) {
                FrescoImageLoader.getInstance().displayResource(soundIcon, R.drawable.common_icon_chatbox_play_jieshouyuyin_anim)
            } else {
                FrescoImageLoader.getInstance().displayResource(soundIcon, R.drawable.common_icon_chatbox_play_jieshouyuyin)
            }

            selfTimeView?.visibility = View.GONE
            otherTimeView?.let {
                it.visibility = View.VISIBLE
                it.text = "${duration}s"
                it.width = widthForDuration(duration)
            }
        }
    }
}
