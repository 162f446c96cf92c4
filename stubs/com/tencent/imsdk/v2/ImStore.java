// In-process stand-in for the Tencent IM SDK, written for this project (no native code, no server).
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** The shared in-memory state behind the managers. Every access goes through the class lock. */
final class ImStore {
    static final String C2C_PREFIX = "c2c_";
    static final int ERR_INVALID_PARAMETERS = 1001;
    static final int ERR_NOT_FOUND = 1002;
    static final int ERR_IO = 1003;

    /** Per peer userID, oldest first. */
    static final Map<String, List<V2TIMMessage>> messages = new HashMap<>();
    /** Per conversationID. */
    static final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    static final Map<String, Integer> userStatus = new HashMap<>();
    /** The nicknames the IM server holds for accounts (the interaction-notice account); others show their userID. */
    static final Map<String, String> nicknames = Map.of("101", "互动通知");
    static final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();
    static final AtomicLong counter = new AtomicLong();
    static String loginUser;

    private ImStore() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static String newId(String kind) {
        return kind + "-" + System.currentTimeMillis() + "-" + counter.incrementAndGet();
    }

    static synchronized void reset(String loginUserID) {
        messages.clear();
        conversations.clear();
        userStatus.clear();
        listeners.clear();
        loginUser = loginUserID;
    }

    static List<V2TIMMessage> messagesOf(String userID) {
        List<V2TIMMessage> list = messages.get(userID);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(userID, list);
        }
        return list;
    }

    /**
     * Appends msg (replacing an earlier copy with the same msgID) to the peer's history and makes it
     * the conversation's last message. Caller holds the lock. Returns true if the conversation is new.
     */
    static boolean append(String peer, V2TIMMessage msg, boolean countUnread) {
        List<V2TIMMessage> list = messagesOf(peer);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (msg.msgID.equals(list.get(i).msgID)) list.remove(i);
        }
        list.add(msg);
        V2TIMConversation conv = conversations.get(C2C_PREFIX + peer);
        boolean created = conv == null;
        if (created) {
            conv = new V2TIMConversation(peer);
            conversations.put(conv.conversationID, conv);
        }
        conv.lastMessage = msg;
        conv.order = counter.incrementAndGet();
        if (countUnread) conv.unreadCount++;
        return created;
    }

    static void notifyConversations(List<V2TIMConversation> changed, boolean isNew) {
        if (changed.isEmpty()) return;
        for (V2TIMConversationListener l : listeners) {
            post(() -> {
                List<V2TIMConversation> copy = new ArrayList<>(changed);
                if (isNew) l.onNewConversation(copy);
                else l.onConversationChanged(copy);
            });
        }
    }

    static void notifyConversation(V2TIMConversation snapshot, boolean isNew) {
        List<V2TIMConversation> one = new ArrayList<>();
        one.add(snapshot);
        notifyConversations(one, isNew);
    }

    static void success(V2TIMCallback cb) {
        if (cb != null) post(cb::onSuccess);
    }

    static void error(V2TIMCallback cb, int code, String desc) {
        if (cb != null) post(() -> cb.onError(code, desc));
    }

    static <T> void value(V2TIMValueCallback<T> cb, T value) {
        if (cb != null) post(() -> cb.onSuccess(value));
    }

    static void error(V2TIMValueCallback<?> cb, int code, String desc) {
        if (cb != null) post(() -> cb.onError(code, desc));
    }
}
