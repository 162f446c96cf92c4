// In-process stand-in for the Tencent IM SDK, written for this project (no native code, no server).
package com.tencent.imsdk.v2;

/** A snapshot of one C2C conversation (conversationID "c2c_" + userID). */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    final String conversationID;
    final String userID;
    String showName;
    String faceUrl;
    int unreadCount;
    boolean pinned;
    V2TIMMessage lastMessage;
    long order;

    V2TIMConversation(String userID) {
        this.userID = userID;
        this.conversationID = ImStore.C2C_PREFIX + userID;
        this.showName = ImStore.nicknames.getOrDefault(userID, userID);
    }

    V2TIMConversation copy() {
        V2TIMConversation c = new V2TIMConversation(userID);
        c.showName = showName;
        c.faceUrl = faceUrl;
        c.unreadCount = unreadCount;
        c.pinned = pinned;
        c.lastMessage = lastMessage;
        c.order = order;
        return c;
    }

    /**
     * Always C2C in this stub, while the real SDK returns V2TIM_GROUP for group conversations.
     */
    public int getType() {
        return V2TIM_C2C;
    }

    public String getConversationID() {
        return conversationID;
    }

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
