/*
 * Receives a batch of IM user statuses and applies only the entries for one user id to the chat
 * screen and the shared StateCache.
 */
package com.alvevo.wedding.message.ui

import android.text.TextUtils
import com.alvevo.wedding.message.tencentim.conversation2.StateCache
import com.alvevo.wedding.user.model.AccountOnlineStatus
import com.tencent.imsdk.v2.V2TIMUserStatus

class UserStatusListener(
    private val userId: String,
    private val fragment: ChatFragment
) : (List<V2TIMUserStatus>?) -> Unit {
    override fun invoke(result: List<V2TIMUserStatus>?) {
        updateUserStatus(result)
    }

    private fun updateUserStatus(result: List<V2TIMUserStatus>?) {
        // A null list changes nothing. Each duplicate matching entry is applied in turn, so the
        // last one wins.
        if (result == null) return
        for (status in result) {
            if (TextUtils.equals(userId, status.userID)) {
                // True only when statusType equals the ordinal of ONLINE_STATUS_ONLINE.
                fragment.chatViewModel?.setAccompanyLoaded(status.statusType == AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal)
                fragment.chatInfo?.onlineStatus = status.statusType
                StateCache.updateState(status.userID, status.statusType)
            }
        }
    }
}
