package com.alvevo.wedding.message.model

/** A row of the conversation lists: 2 = title row, 3 = group strip, anything else a conversation. */
open class BaseConversationInfo(val itemType: Int = 1)
