/*
 * Binds a titled alert with two buttons. update shows the parsed, link-enabled content and the
 * title. It then wires the left and right buttons to open their own schemas for the current user
 * and the chat partner, with no event logging on either click.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.env.AppEnv
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.databinding.ChatMsgAlertPay2Binding
import com.alvevo.wedding.message.CustomLinkMovementMethod
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.msgbean.MsgIMAlertBean

class MessageAlertPay2ViewHolder(
    private val binding: ChatMsgAlertPay2Binding
) : BaseViewHolder(binding.root) {

    fun update(bean: MsgIMAlertBean, userInfo: MessageUser) {
        if (bean.content?.size ?: 0 > 0) {
            binding.tvContent.text =
                MsgUtil.parseTextElements(bean.content)
            binding.tvContent.movementMethod = CustomLinkMovementMethod
        }
        binding.tvContent.setOnClickListener(null)

        binding.tvTitle.text = bean.title
        // Needs at least two entries before touching either button, so a one-button list leaves
        // both buttons as they were; e.g. size 1 gives 1 > 1, false.
        if (bean.button?.size ?: 0 > 1) {
            bean.button?.get(0)?.run {
                binding.tvBtnLeft.text = this.text
                binding.tvBtnLeft.setOnClickListener {
                    JumpUtils.build(this.schema)
                        .setUserId(UserUtils.getUserId())
                        .setTargetUid(userInfo.userId)
                        .enabled(true)
                        .start(AppEnv.getContext())
                }
            }
            // Index 1 feeds the right button; entries past the second are ignored.
            bean.button?.get(1)?.run {
                binding.tvBtnRight.text = this.text
                binding.tvBtnRight.setOnClickListener {
                    JumpUtils.build(this.schema)
                        .setUserId(UserUtils.getUserId())
                        .setTargetUid(userInfo.userId)
                        .enabled(true)
                        .start(AppEnv.getContext())
                }
            }
        }
    }
}
