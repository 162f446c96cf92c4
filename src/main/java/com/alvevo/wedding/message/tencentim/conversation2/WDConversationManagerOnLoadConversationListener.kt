package com.alvevo.wedding.message.tencentim.conversation2

import java.util.Collections

// 加载会话列表的回调
class WDConversationManagerOnLoadConversationListener : OnLoadConversationListener {

    override fun onConversationsLoaded(seq: Long, fromCache: Boolean, sortedConversationList: List<WDConversationInfo>) {
        WDConversationManager.setLoading(true)

        for (conversationInfo in sortedConversationList) {
            // Entries without an id are skipped; a repeated id replaces the earlier entry.
            val conversationId = conversationInfo.conversationId ?: continue
            WDConversationManager.wdConversationMap[conversationId] = conversationInfo
            if (conversationInfo.isInteract && (conversationInfo.unreadCount ?: 0) > WDConversationManager.unreadThreshold) {
                // Entries are only added here, never removed.
                WDConversationManager.interactConversationMap[conversationId] = conversationInfo
            }
        }
        // Rebuilt from the whole map, so conversations from earlier loads stay listed.
        WDConversationManager.conversationList.clear()
        WDConversationManager.conversationList.addAll(WDConversationManager.wdConversationMap.values)
        if(WDConversationManager.isSortedByTime() == false){
            WDConversationManager.resetSorting()
        } else{
            Collections.sort(WDConversationManager.conversationList, WDConversationManager.conversationComparator)
        }

        // Cache results chain a refresh with the same seq; only the non-cache load ends refreshing
        // and flushes pending work.
        if (fromCache) {
            WDConversationManager.refreshConversations(false, seq)
        } else {
            WDConversationManager.setRefreshing(false)
            if (WDConversationManager.hasPendingRefresh) {
                WDConversationManager.flushPendingRefresh()
            }
            WDConversationManager.notifyDataChanged(false)
        }
        WDConversationManager.updateUnreadTotal()
        WDConversationManager.notifyListUpdated()
    }
}
