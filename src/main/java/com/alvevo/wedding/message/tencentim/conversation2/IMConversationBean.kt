package com.alvevo.wedding.message.tencentim.conversation2

/** A server notice that the conversation with uid changed. */
data class IMConversationBean(val uid: String? = null) {
    fun getConversationId(): String = "c2c_$uid"
}
