package com.alvevo.wedding.user

import com.bralefen.manager.EventBusManager
import com.alvevo.wedding.user.request.ProfileListRequest
import com.jujubyte.lib.net.HttpEngineFactory

/**
 * The list of profiles behind the "下一个" button: opening a profile from a feed loads that feed's
 * users after it, and getNextUid walks that list.
 */
object ProfileListManager {
    private var uids: List<String> = emptyList()
    private var requestSeq = 0

    fun setProfileList(type: Int, uid: String) {
        uids = listOf(uid)
        val seq = ++requestSeq
        val engine = HttpEngineFactory.create()
        engine.setRequest(ProfileListRequest(type, uid))
        engine.setListener { _, response ->
            val data = response.data
            if (seq == requestSeq && response.statusCode == 200 && data is ProfileListRequest.ProfileListBean) {
                uids = listOf(uid) + (data.uids ?: emptyList()).filter { it != uid }
                EventBusManager.getInstance().eventBus.post(ProfileListResultEvent(type))
            }
        }
        engine.execute()
    }

    fun getNextUid(uid: String): String? {
        val index = uids.indexOf(uid)
        return if (index >= 0) uids.getOrNull(index + 1) else null
    }
}
