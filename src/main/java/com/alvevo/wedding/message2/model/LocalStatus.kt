package com.alvevo.wedding.message2.model

/** Local read mark of a message, kept by ordinal in V2TIMMessage.localCustomInt. */
enum class LocalStatus {
    UnRead, Read
}
