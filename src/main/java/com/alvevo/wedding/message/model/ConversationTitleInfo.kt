package com.alvevo.wedding.message.model

/** A section title row in a conversation list. */
class ConversationTitleInfo(val title: String?) : BaseConversationInfo(2)
