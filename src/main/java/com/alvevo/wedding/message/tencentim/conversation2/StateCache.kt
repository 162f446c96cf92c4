package com.alvevo.wedding.message.tencentim.conversation2

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserStatus
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.concurrent.ConcurrentHashMap

/** The last known state of users: IM online status and friendship. */
object StateCache {
    class UserState(val uid: String) {
        var online_status: Int? = null
        var friendship: Any? = null
    }

    private val states = ConcurrentHashMap<String, UserState>()

    fun getState(uid: String?): UserState? = uid?.let { states[it] }

    fun updateState(uid: String, statusType: Int) {
        states.getOrPut(uid) { UserState(uid) }.online_status = statusType
    }

    /** Asks IM again for the status of every cached user. */
    fun refresh() {
        val uids = states.keys.toList()
        if (uids.isEmpty()) return
        V2TIMManager.getInstance().getUserStatus(uids, object : V2TIMValueCallback<List<V2TIMUserStatus>> {
            override fun onSuccess(result: List<V2TIMUserStatus>?) {
                result?.forEach { updateState(it.userID, it.statusType) }
            }

            override fun onError(code: Int, desc: String?) {}
        })
    }
}
