/*
 * Binds an alert bean into a card whose whole root view is clickable. The constructor sizes the
 * card once from the screen width. update fills the text, icon and first button label, then sets
 * or clears a root click listener that opens the button's schema for the current user and the chat
 * partner and logs events keyed by the bean's dot value.
 */
package com.alvevo.wedding.message2.ui

import android.text.TextUtils
import android.view.ViewGroup
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.databinding.ChatMsgAccompanyVideoBinding
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.msgbean.MsgIMAlertBean
import com.alvevo.wedding.statistics.EventManager

class MessageAccompanyVideoViewHolder(
    private val binding: ChatMsgAccompanyVideoBinding,
) : BaseViewHolder(binding.root) {

    /**
     * Runs once per holder, so the width is fixed at creation; e.g. if dip2px(24f) returns 72 on a
     * 1080 px screen, the container becomes 1080 - 144 = 936 px wide.
     */
    init {
        run {
            val container = binding.container
            val layoutParams = container.layoutParams
            // 左右各 24dp padding
            if (layoutParams != null) {
                val padding = DisplayUtils.dip2px(24f)
                // Only margin-capable params get the left offset; the width below is set for any
                // params type.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin = DisplayUtils.dip2px(8f)
                }
                layoutParams.width = DisplayUtils.getScreenWidth() - padding * 2
            }
        }
    }

    fun update(bean: MsgIMAlertBean, userInfo: MessageUser) {
        // The elvis binds tighter than the comparison, so a null list counts as size 0 and the old
        // text stays.
        if (bean.content?.size ?: 0 > 0) {
            binding.tvContent.text = MsgUtil.parseTextElements(bean.content, false)
        }

        FrescoImageLoader.getInstance()
            .loadImage(binding.sdvPic, bean.icon, "")

        if (bean.button?.size ?: 0 > 0) {
            bean.button?.get(0)?.run {
                binding.tvBtn.text = this.text
                if (!TextUtils.isEmpty(this.schema)) {
                    binding.root.setOnClickListener {
                        JumpUtils.build(this.schema)
                            .setUserId(UserUtils.getUserId())
                            .setTargetUid(userInfo.userId)
                            .enabled(true)
                            .start(AppEnv.getContext())
                        if (!TextUtils.isEmpty(bean.dot)) {
                            EventManager.onEvent("message_guide_click", bean.dot)
                        }

                        // When dot equals this one label, a second event is logged on top of the
                        // guide click above.
                        if (TextUtils.equals(bean.dot, "私信视频引导")) {
                            EventManager.onEvent("1v1_video_click", bean.dot)
                        }
                    }
                } else {
                    binding.root.setOnClickListener(null)
                }
            }
        } else {
            binding.tvBtn.text = ""
            binding.root.setOnClickListener(null)
        }
    }
}
