/*
 * Binds one invite record row. create inflates the layout and keeps the click listener. bind fills
 * the avatar, nickname and text from a MsgLinkInviteBean and sends watch taps to the listener.
 */
package com.alvevo.wedding.home.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.imageloader.FrescoImageLoader
import com.alvevo.wedding.databinding.LayoutInviteRecordItemBinding
import com.alvevo.wedding.message.msgbean.MsgLinkInviteBean

/** One live-room invite: the inviter and the invite text; the watch button enters the room. */
class RecordItemViewHolder private constructor(
    private val binding: LayoutInviteRecordItemBinding,
    private val listener: RecordItemClickListener
) : BaseViewHolder(binding.root) {

    fun bind(inviteBean: MsgLinkInviteBean) {
        // With no operate_by, the avatar loads null and the nickname is empty.
        val inviter = inviteBean.operate_by
        FrescoImageLoader.getInstance().loadImage(binding.recordAvatar, inviter?.avatar, "invite")
        binding.recordNickname.text = inviter?.nickname ?: ""
        binding.recordText.text = inviteBean.text ?: ""
        // Each bind replaces the click listener, so a recycled row reports its newest invite.
        binding.recordWatch.setOnClickListener { listener.onWatchClick(inviteBean) }
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup, listener: RecordItemClickListener): RecordItemViewHolder {
            val binding = LayoutInviteRecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RecordItemViewHolder(binding, listener)
        }
    }
}
