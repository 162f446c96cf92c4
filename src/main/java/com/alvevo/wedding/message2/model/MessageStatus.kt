package com.alvevo.wedding.message2.model

/** Send state of a message, kept by ordinal in MessageInfo.status. */
enum class MessageStatus {
    Normal, Sending, Success, Failed
}
