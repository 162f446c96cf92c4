/*
 * Binds the peer's card from the MessageUser and the bean's text, and shows the live marks and a
 * room-entry tap only while the peer has a room id.
 */
package com.alvevo.wedding.message2.ui

import android.view.View
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.imageloader.FrescoImageLoader
import com.alvevo.wedding.databinding.ChatMsgUserCardBinding
import com.alvevo.wedding.message.msgbean.MsgIMTextBean
import com.alvevo.wedding.message.ui.ChatMessageListListener
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.toWDImageURL

/** The peer's card (195): avatar, nickname and the card text; while the peer is live, a tap enters the room. */
class MessageUserCardViewHolder(private val binding: ChatMsgUserCardBinding) : BaseViewHolder(binding.root) {
    fun bind(bean: MsgIMTextBean, user: MessageUser, listener: ChatMessageListListener?) {
        // When the avatar is missing or fails, the default avatar for the peer's sex is used.
        FrescoImageLoader.getInstance().loadImage(binding.avatar, user.avatar.toWDImageURL(),
            UserManager.getDefaultAvatar(user.isMale), "im_user_card")
        binding.nickname.text = user.nickname
        binding.simpleText.text = bean.text
        // Being live is judged from roomId alone; roomType is only passed on.
        val isLive = !user.roomId.isNullOrEmpty()
        binding.livingRightIcon.visibility = if (isLive) View.VISIBLE else View.GONE
        binding.livingRightText.visibility = if (isLive) View.VISIBLE else View.GONE
        // Without a room the listener is set to null, clearing any left by a recycled row.
        binding.layout.setOnClickListener(if (!isLive) null else View.OnClickListener {
            listener?.onLiveClick(user.roomId, user.roomType)
        })
    }
}
