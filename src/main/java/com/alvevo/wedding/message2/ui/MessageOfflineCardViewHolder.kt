package com.alvevo.wedding.message2.ui

import android.widget.LinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.alvevo.wedding.databinding.ChatMsgOfflineCardBinding
import com.alvevo.wedding.message.model.OnlineUserListBean
import com.alvevo.wedding.user.UserProfileActivity
import com.alvevo.wedding.toWDImageURL

/** The peer is offline: a title and the avatars of users online now; an avatar opens that profile. */
class MessageOfflineCardViewHolder(private val binding: ChatMsgOfflineCardBinding) : BaseViewHolder(binding.root) {
    private val avatarSize = DisplayUtils.dip2px(48f)

    fun bind(bean: OnlineUserListBean) {
        binding.tvTitle.text = bean.title
        release()
        bean.list?.forEach { user ->
            val avatar = SimpleDraweeView(binding.root.context)
            val params = LinearLayout.LayoutParams(avatarSize, avatarSize)
            params.marginEnd = DisplayUtils.dip2px(8f)
            binding.avatarContainer.addView(avatar, params)
            FrescoImageLoader.getInstance().loadImage(avatar, user.avatar.toWDImageURL(), "im_offline_card")
            avatar.setOnClickListener { user.uid?.let { UserProfileActivity.startActivity(avatar.context, it) } }
        }
    }

    /** Drops the avatars (and their images) when the row leaves the screen. */
    fun release() {
        binding.avatarContainer.removeAllViews()
    }
}
