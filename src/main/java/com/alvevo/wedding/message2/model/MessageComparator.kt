package com.alvevo.wedding.message2.model

/** Orders messages oldest first by their timestamp (seconds). */
class MessageComparator : Comparator<MessageInfo> {
    override fun compare(o1: MessageInfo, o2: MessageInfo): Int {
        return o1.timestamp.compareTo(o2.timestamp)
    }
}
