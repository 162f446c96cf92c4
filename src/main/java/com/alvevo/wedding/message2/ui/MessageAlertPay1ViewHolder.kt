/*
 * Binds a titled alert with a single action button. update shows the parsed content with link
 * handling, the title and the first button. The button's click opens that button's schema for the
 * current user and the chat partner, and logs a guide click when the bean carries a dot value.
 */
package com.alvevo.wedding.message2.ui

import android.text.TextUtils
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.env.AppEnv
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.databinding.ChatMsgAlertPay1Binding
import com.alvevo.wedding.message.CustomLinkMovementMethod
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.msgbean.MsgIMAlertBean
import com.alvevo.wedding.statistics.EventManager

class MessageAlertPay1ViewHolder(
    private val binding: ChatMsgAlertPay1Binding
) : BaseViewHolder(binding.root) {

    fun update(bean: MsgIMAlertBean, userInfo: MessageUser) {
        if (bean.content?.size ?: 0 > 0) {
            binding.tvContent.text =
                MsgUtil.parseTextElements(bean.content)
            binding.tvContent.movementMethod = CustomLinkMovementMethod
        }
        // Clears any content click listener left from an earlier bind of this recycled holder.
        binding.tvContent.setOnClickListener(null)

        binding.tvTitle.text = bean.title
        // Only the first entry is used, even when the list holds more.
        if (bean.button?.size ?: 0 > 0) {
            bean.button?.get(0)?.run {
                binding.tvBtn.text = this.text
                binding.tvBtn.setOnClickListener {
                    JumpUtils.build(this.schema)
                        .setUserId(UserUtils.getUserId())
                        .setTargetUid(userInfo.userId)
                        .enabled(true)
                        .start(AppEnv.getContext())
                    if (!TextUtils.isEmpty(bean.dot)) {
                        EventManager.onEvent("message_guide_click", bean.dot)
                    }
                }
            }
        }
    }
}
