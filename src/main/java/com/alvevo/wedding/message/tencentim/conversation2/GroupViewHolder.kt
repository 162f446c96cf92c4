package com.alvevo.wedding.message.tencentim.conversation2

import android.view.LayoutInflater
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.LayoutConversationGroupItemBinding
import com.alvevo.wedding.databinding.LayoutConversationGroupItemItemBinding
import com.alvevo.wedding.party.model.ChatGroupInfoBean

/** A strip of chat groups: a tap enters the group's live room, a long press offers removal. */
class GroupViewHolder(
    private val binding: LayoutConversationGroupItemBinding,
    private val listener: IMGroupListener
) : BaseViewHolder(binding.root) {
    fun bindFeeds(groups: List<ChatGroupInfoBean>) {
        val root = binding.root
        root.removeAllViews()
        groups.forEach { group ->
            val cell = LayoutConversationGroupItemItemBinding.inflate(LayoutInflater.from(root.context), root, false)
            cell.groupItemName.text = group.group_id
            cell.root.setOnClickListener { listener.onGroupEnterLive(group) }
            cell.root.setOnLongClickListener {
                listener.onGroupDeleteClick(group)
                true
            }
            root.addView(cell.root)
        }
    }
}
