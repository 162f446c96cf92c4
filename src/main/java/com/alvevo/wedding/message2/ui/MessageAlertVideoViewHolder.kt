/*
 * Binds the video-call guide card: the parsed rich content, the icon, and a button that jumps to
 * the first button's schema with the peer as target.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.databinding.ChatMsgAlertVideoBinding
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.msgbean.MsgIMAlertBean
import com.alvevo.wedding.statistics.EventManager

/** Video-call guide card (IM_VIDEO_ALERT): text, icon and the first button's schema. */
class MessageAlertVideoViewHolder(private val binding: ChatMsgAlertVideoBinding) : BaseViewHolder(binding.root) {
    fun update(bean: MsgIMAlertBean, userInfo: MessageUser) {
        binding.tvContent.text = MsgUtil.parseTextElements(bean.content)
        FrescoImageLoader.getInstance().loadImage(binding.sdvPic, bean.icon, "")
        // Only the first button is used; a null or empty button list leaves the button text null.
        val button = bean.button?.firstOrNull()
        binding.tvBtn.text = button?.text
        // Without a schema the listener is set to null, so a recycled row never keeps an earlier
        // card's jump.
        binding.tvBtn.setOnClickListener(if (button?.schema.isNullOrEmpty()) null else android.view.View.OnClickListener {
            // The jump carries the current user's id and the peer's userId as the target.
            JumpUtils.build(button?.schema).setUserId(UserUtils.getUserId()).setTargetUid(userInfo.userId)
                .enabled(true).start(AppEnv.getContext())
            // A click is logged only when the card carries a non-empty dot value.
            if (!bean.dot.isNullOrEmpty()) EventManager.onEvent("message_guide_click", bean.dot)
        })
    }
}
