/*
 * Forwards a refreshed conversation bean into the manager's conversation collector.
 */
package com.alvevo.wedding.message.tencentim.conversation2

suspend fun WDConversationManager.onRefreshConversation(bean: IMConversationBean) {
    conversationCollector.emit(bean)
}
