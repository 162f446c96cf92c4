package com.alvevo.wedding.message2

/** EventBus event: the send state (MessageStatus ordinal) of message msgId to uid changed. */
class MessageSendBean(val uid: String?, val msgId: String?, val status: Int)
