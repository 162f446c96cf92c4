// In-process stand-in for the Tencent IM SDK, written for this project (no native code, no server).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** C2C conversations kept in memory. Results are snapshots; callbacks run on the main thread. */
public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !ImStore.listeners.contains(listener)) ImStore.listeners.add(listener);
    }

    /** Pinned first, then most recently active first. nextSeq is the offset of the page (0 first). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (nextSeq < 0 || count <= 0) {
            ImStore.error(callback, ImStore.ERR_INVALID_PARAMETERS, "need nextSeq >= 0 and count > 0");
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>();
        synchronized (ImStore.class) {
            for (V2TIMConversation conv : ImStore.conversations.values()) all.add(conv.copy());
        }
        all.sort((a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1) : Long.compare(b.order, a.order));
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        ImStore.value(callback, new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size()));
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMConversation snapshot;
        synchronized (ImStore.class) {
            V2TIMConversation conv = ImStore.conversations.get(conversationID);
            snapshot = conv == null ? null : conv.copy();
        }
        if (snapshot == null) ImStore.error(callback, ImStore.ERR_NOT_FOUND, "no conversation " + conversationID);
        else ImStore.value(callback, snapshot);
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMConversation snapshot;
        synchronized (ImStore.class) {
            V2TIMConversation conv = ImStore.conversations.get(conversationID);
            if (conv != null) conv.pinned = isPinned;
            snapshot = conv == null ? null : conv.copy();
        }
        if (snapshot == null) {
            ImStore.error(callback, ImStore.ERR_NOT_FOUND, "no conversation " + conversationID);
            return;
        }
        ImStore.success(callback);
        ImStore.notifyConversation(snapshot, false);
    }

    /** Removes the conversation and its messages; succeeds also when it does not exist. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        synchronized (ImStore.class) {
            V2TIMConversation conv = ImStore.conversations.remove(conversationID);
            if (conv != null) ImStore.messages.remove(conv.userID);
        }
        ImStore.success(callback);
    }
}
