package com.alvevo.wedding.message.tencentim.conversation2;

import java.util.List;

/** Gets the conversations with unread messages, newest first, each time they change. */
public interface ConversationUnreadListener {
    void onConversationsChanged(List<WDConversationInfo> conversationInfoList);
}
