package com.alvevo.wedding.message.tencentim.conversation2

import com.alvevo.wedding.party.model.ChatGroupInfoBean

/** Told after a conversation was deleted, and when the user confirms removing a group. */
interface WDConversationAdapterListener {
    fun onDeleteConversation(info: WDConversationInfo)

    fun onDeleteGroup(groupInfoBean: ChatGroupInfoBean)
}
