package com.alvevo.wedding.message2

/** EventBus event: the message msgId from uid was read here. */
class MessageReadBean(val uid: String?, val msgId: String?)
