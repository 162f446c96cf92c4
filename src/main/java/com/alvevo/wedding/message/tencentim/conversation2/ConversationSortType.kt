package com.alvevo.wedding.message.tencentim.conversation2

/** Sort orders of the conversation lists; stored and compared by ordinal. */
enum class ConversationSortType {
    TimeDescend, Unread, Online, Sweet
}
