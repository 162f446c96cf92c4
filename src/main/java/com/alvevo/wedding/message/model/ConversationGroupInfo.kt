package com.alvevo.wedding.message.model

import com.alvevo.wedding.party.model.ChatGroupInfoBean

/** The strip of joined chat groups shown in a conversation list. */
class ConversationGroupInfo(val groups: List<ChatGroupInfoBean>) : BaseConversationInfo(3)
