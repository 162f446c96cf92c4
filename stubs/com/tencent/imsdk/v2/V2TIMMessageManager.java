// In-process stand-in for the Tencent IM SDK, written for this project (no native code, no server).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** C2C messages kept in memory per peer. Callbacks run on the main thread. */
public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage msg = newMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        msg.customElem = new V2TIMCustomElem();
        msg.customElem.setData(data);
        return msg;
    }

    /** soundPath is the recorded file; downloadSound later copies it. duration is in seconds. */
    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage msg = newMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_SOUND;
        msg.soundElem = new V2TIMSoundElem(soundPath, ImStore.newId("sound"), duration);
        return msg;
    }

    private static V2TIMMessage newMessage() {
        V2TIMMessage msg = new V2TIMMessage();
        msg.msgID = ImStore.newId("msg");
        return msg;
    }

    /**
     * Stores message as sent by the logged-in user to receiver (C2C only; groupID must be null),
     * synchronously, then reports success. Returns the message id.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        if (message == null) {
            ImStore.error(callback, ImStore.ERR_INVALID_PARAMETERS, "message is null");
            return "";
        }
        if (receiver == null || receiver.isEmpty() || groupID != null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            ImStore.error(callback, ImStore.ERR_INVALID_PARAMETERS, "only C2C messages to a receiver are supported");
            return message.msgID;
        }
        V2TIMConversation snapshot;
        boolean created;
        synchronized (ImStore.class) {
            message.sender = ImStore.loginUser;
            message.userID = receiver;
            message.self = true;
            message.timestamp = System.currentTimeMillis() / 1000;
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            created = ImStore.append(receiver, message, false);
            snapshot = ImStore.conversations.get(ImStore.C2C_PREFIX + receiver).copy();
        }
        ImStore.value(callback, message);
        ImStore.notifyConversation(snapshot, created);
        return message.msgID;
    }

    /** Newest first; only V2TIM_GET_LOCAL_OLDER_MSG from the latest message is supported. */
    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (option == null || option.getUserID() == null || option.getCount() <= 0
                || option.getGetType() != V2TIMMessageListGetOption.V2TIM_GET_LOCAL_OLDER_MSG) {
            ImStore.error(callback, ImStore.ERR_INVALID_PARAMETERS, "need userID, count > 0 and V2TIM_GET_LOCAL_OLDER_MSG");
            return;
        }
        ImStore.value(callback, older(option.getUserID(), option.getCount(), null));
    }

    /** Up to count messages older than lastMsg (or the newest ones when lastMsg is null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (userID == null || count <= 0) {
            ImStore.error(callback, ImStore.ERR_INVALID_PARAMETERS, "need userID and count > 0");
            return;
        }
        ImStore.value(callback, older(userID, count, lastMsg));
    }

    private static List<V2TIMMessage> older(String userID, int count, V2TIMMessage lastMsg) {
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (ImStore.class) {
            List<V2TIMMessage> list = ImStore.messages.get(userID);
            if (list == null) return result;
            int end = list.size();
            if (lastMsg != null) {
                end = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).msgID.equals(lastMsg.msgID)) end = i;
                }
                if (end < 0) { // anchor no longer stored: fall back to its timestamp
                    end = 0;
                    while (end < list.size() && list.get(end).timestamp < lastMsg.timestamp) end++;
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) result.add(list.get(i));
        }
        return result;
    }

    /** Zeroes the unread count of the conversation with userID, or of every conversation when null. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        List<V2TIMConversation> changed = new ArrayList<>();
        synchronized (ImStore.class) {
            for (V2TIMConversation conv : ImStore.conversations.values()) {
                if ((userID == null || userID.equals(conv.userID)) && conv.unreadCount > 0) {
                    conv.unreadCount = 0;
                    changed.add(conv.copy());
                }
            }
        }
        ImStore.success(callback);
        ImStore.notifyConversations(changed, false);
    }

    /** Removes the messages from the store and marks the given objects as deleted. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        if (messages == null) {
            ImStore.error(callback, ImStore.ERR_INVALID_PARAMETERS, "messages is null");
            return;
        }
        List<V2TIMConversation> changed = new ArrayList<>();
        synchronized (ImStore.class) {
            for (V2TIMMessage msg : messages) {
                if (msg == null) continue;
                msg.status = V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
                List<V2TIMMessage> list = ImStore.messages.get(msg.userID);
                if (list == null) continue;
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).msgID.equals(msg.msgID)) list.remove(i);
                }
                V2TIMConversation conv = ImStore.conversations.get(ImStore.C2C_PREFIX + msg.userID);
                if (conv != null && conv.lastMessage != null && msg.msgID.equals(conv.lastMessage.msgID)) {
                    conv.lastMessage = list.isEmpty() ? null : list.get(list.size() - 1);
                    changed.add(conv.copy());
                }
            }
        }
        ImStore.success(callback);
        ImStore.notifyConversations(changed, false);
    }
}
