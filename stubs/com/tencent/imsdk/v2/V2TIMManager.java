// In-process stand-in for the Tencent IM SDK, written for this project (no native code, no server).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point. Besides the calls the app makes, it offers the test hooks {@link #resetForTest},
 * {@link #setUserStatusForTest} and {@link #deliverIncoming}.
 */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public String getLoginUser() {
        synchronized (ImStore.class) {
            return ImStore.loginUser;
        }
    }

    /** Users without a status set through {@link #setUserStatusForTest} are reported offline. */
    public void getUserStatus(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserStatus>> callback) {
        if (userIDList == null) {
            ImStore.error(callback, ImStore.ERR_INVALID_PARAMETERS, "userIDList is null");
            return;
        }
        List<V2TIMUserStatus> result = new ArrayList<>();
        synchronized (ImStore.class) {
            for (String id : userIDList) {
                Integer s = ImStore.userStatus.get(id);
                result.add(new V2TIMUserStatus(id, s == null ? V2TIMUserStatus.V2TIM_USER_STATUS_OFFLINE : s));
            }
        }
        ImStore.value(callback, result);
    }

    public void subscribeUserStatus(List<String> userIDList, V2TIMCallback callback) {
        ImStore.success(callback);
    }

    // ---- test hooks -------------------------------------------------------------------------

    /** Clears every conversation, message, status and listener, and sets the logged-in user. */
    public static void resetForTest(String loginUserID) {
        ImStore.reset(loginUserID);
    }

    public static void setUserStatusForTest(String userID, int statusType) {
        synchronized (ImStore.class) {
            ImStore.userStatus.put(userID, statusType);
        }
    }

    /**
     * Delivers msg as the IM server would: it is stamped as sent by fromUserID to the logged-in
     * user (status success, timestamp now unless already set), stored in that C2C conversation, the
     * conversation's unread count goes up by one, and conversation listeners get onNewConversation
     * or onConversationChanged on the main thread. Returns msg.
     */
    public static V2TIMMessage deliverIncoming(String fromUserID, V2TIMMessage msg) {
        if (fromUserID == null || msg == null) throw new IllegalArgumentException("fromUserID and msg are required");
        V2TIMConversation snapshot;
        boolean created;
        synchronized (ImStore.class) {
            if (msg.msgID == null) msg.msgID = ImStore.newId("msg");
            if (msg.timestamp == 0) msg.timestamp = System.currentTimeMillis() / 1000;
            msg.sender = fromUserID;
            msg.userID = fromUserID;
            msg.self = false;
            msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            created = ImStore.append(fromUserID, msg, true);
            snapshot = ImStore.conversations.get(ImStore.C2C_PREFIX + fromUserID).copy();
        }
        ImStore.notifyConversation(snapshot, created);
        return msg;
    }
}
