package com.alvevo.wedding.message.tencentim.conversation2

import com.alvevo.wedding.user.model.AccountOnlineStatus

/** Online peers first, otherwise as ConversationTimeComparator. */
class ConversationOnlineComparator : ConversationTimeComparator() {
    override fun compare(a: WDConversationInfo, b: WDConversationInfo): Int {
        val online = AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal
        val aOnline = a.onlineStatus == online
        val bOnline = b.onlineStatus == online
        if (aOnline != bOnline) return if (aOnline) -1 else 1
        return super.compare(a, b)
    }
}
