/*
 * Deletes expired conversations one batch at a time, then schedules an unread-count refresh.
 */
package com.alvevo.wedding.message.tencentim.conversation2

import com.bralefen.manager.LogManager
import com.bralefen.utils.ThreadUtils
import kotlinx.coroutines.delay

suspend fun WDConversationManager.tryDeleteExpireConversation(expireConversations: ArrayList<List<WDConversationInfo>>) {
    expireConversations.forEach { conversations ->
        deleteConversationBatch(conversations)
        // Waits 100 ms after each batch, including the last.
        delay(100L)
    }
    // The refresh runs 500 ms later, so the log below prints first.
    ThreadUtils.postDelayed(Runnable {
        WDConversationUnreadManager.refreshUnread()
    }, 500L)
    LogManager.getInstance().log("WDConversationManager", "delete expire over, last success")
}
