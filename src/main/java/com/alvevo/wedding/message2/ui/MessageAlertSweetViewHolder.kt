/*
 * Binds a titled alert with an icon. The constructor sizes the card container once from the screen
 * width. update fills the link-enabled content, the title and the icon image, and sets no click
 * actions.
 */
package com.alvevo.wedding.message2.ui

import android.view.ViewGroup
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.alvevo.wedding.databinding.ChatMsgAlertSweetBinding
import com.alvevo.wedding.message.CustomLinkMovementMethod
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.msgbean.MsgIMAlertBean

class MessageAlertSweetViewHolder(
    private val binding: ChatMsgAlertSweetBinding,
) : BaseViewHolder(binding.root) {

    /**
     * Width is screen width minus twice the 24dp value, set once per holder; the 8dp left margin
     * applies only when the params support margins.
     */
    init {
        run {
            val container = binding.alertSweetContainer
            val layoutParams = container.layoutParams
            // 左右各 24dp padding
            if (layoutParams != null) {
                val padding = DisplayUtils.dip2px(24f)
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin = DisplayUtils.dip2px(8f)
                }
                layoutParams.width = DisplayUtils.getScreenWidth() - padding * 2
            }
        }
    }

    fun update(bean: MsgIMAlertBean, userInfo: MessageUser) {
        if (bean.content?.size ?: 0 > 0) {
            binding.tvContent.text =
                MsgUtil.parseTextElements(bean.content)
            binding.tvContent.movementMethod = CustomLinkMovementMethod
        }
        binding.tvContent.setOnClickListener(null)
        // The title is set on every bind, unlike the content, which is only replaced when its list
        // is non-empty.
        binding.tvTitle.text = bean.title

        FrescoImageLoader.getInstance()
            .loadImage(binding.sdvPic, bean.icon, "")
    }
}
