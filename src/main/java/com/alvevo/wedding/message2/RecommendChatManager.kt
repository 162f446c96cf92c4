/*
 * Limits greetings so that within maxDurationMs of the first greeting, only maxUsers distinct
 * receivers can be greeted. Greeting a receiver already on the list stays allowed. The window
 * start and the receiver list are saved in preferences, so initData can restore them. Limits come
 * first from a per-user cached config and then from the global property call, whose callback
 * overwrites them and caches them again. canChat is the check before sending and recordChat the
 * record afterward; calling resetLimits and then initData reloads everything.
 */
package com.alvevo.wedding.message2

import android.text.TextUtils
import com.bralefen.env.AppEnv
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.manager.LogManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.JSONUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.apm.VlogManager
import com.alvevo.wedding.config.GlobalPropertyBean
import com.alvevo.wedding.config.GlobalPropertyService
import com.alvevo.wedding.config.HitchDurBean

object RecommendChatManager {

    private var lastChatTime = 0L
    private val chatUserIds = linkedSetOf<String>()

    /**
     * Window length in milliseconds; 600000 is ten minutes, kept until a config supplies seconds.
     */
    private var maxDurationMs = 600_000
    /**
     * Zero disables greetings entirely; see canChat.
     */
    private var maxUsers = 0

    fun initData() {
        chatUserIds.clear()
        lastChatTime = PreferenceManager.getLong("key_recommend_chat_time", 0L)

        val uids = PreferenceManager.getString("key_recommend_chat_users")
        LogManager.getInstance().log("rec-chat", "lastChatTime:$lastChatTime, uids:$uids")
        VlogManager.log("rec-chat", "initData, lastChatTime:$lastChatTime")
        if (!TextUtils.isEmpty(uids)) {
            // recordChat stores the ids joined by commas, and the split restores them.
            chatUserIds.addAll(uids.split(","))
        }

        loadLocalConfig()

        // The network result arrives later and overrides the values loaded from the local cache.
        GlobalPropertyService().getProperty(initDataCallback)
    }

    private fun loadLocalConfig() {
        val localConfigStr = PreferenceManager.getString("key_glob_property_" + UserUtils.getUserId())
        if (!TextUtils.isEmpty(localConfigStr)) {
            LogManager.getInstance().log("rec-chat", "getLocal:$localConfigStr")
            VlogManager.log("rec-chat", "getLocal:$localConfigStr")

            // If a field is absent, times falls back to 0, which disables greetings, while seconds
            // keeps the current duration.
            JSONUtils.fromJson(HitchDurBean::class.java, localConfigStr)?.let {
                maxUsers = it.times ?: 0
                it.seconds?.let { seconds -> maxDurationMs = seconds.toInt() * 1000 }
            }
        }
    }

    fun resetLimits() {
        // maxUsers drops to 0, so canChat refuses until the limits are reloaded; maxDurationMs is
        // kept.
        maxUsers = 0
        clearChatRecords()

        LogManager.getInstance().log("rec-chat", "clearData")
        VlogManager.log("rec-chat", "clearData")
    }

    fun onPermissionChanged() {
        LogManager.getInstance().log("rec-chat", "permissionChanged")
        VlogManager.log("rec-chat", "permissionChanged")

        resetLimits()
        initData()
    }

    fun recheck() {
        LogManager.getInstance().log("rec-chat", "check")
        VlogManager.log("rec-chat", "check")

        resetLimits()
        initData()
    }

    private fun saveConfig(bean: HitchDurBean) {
        PreferenceManager.setString("key_glob_property_" + UserUtils.getUserId(), JSONUtils.toJson(bean))
    }

    fun isChatDisabled(): Boolean {
        return maxUsers == 0
    }

    fun canChat(receiverUid: String): Boolean {
        if (maxUsers == 0) {
            ToastUtils.showToast(AppEnv.getContext(), "获取更多积分解锁打招呼权限")
            LogManager.getInstance().log("rec-chat", "canChat, maxSize is 0")
            VlogManager.log("rec-chat", "canChat, maxSize is 0")
            return false
        }

        if (lastChatTime == 0L) {
            return true
        }

        // Example: with maxDurationMs at 600000, a window that started 450000 ms ago and a full
        // list, the toast says 150 seconds remain.
        val cd = System.currentTimeMillis() - lastChatTime
        if (cd > maxDurationMs) {
            clearChatRecords()
            return true
        }

        // A receiver already greeted passes even when the list is full.
        if (chatUserIds.size < maxUsers || chatUserIds.contains(receiverUid)) {
            return true
        }

        ToastUtils.showToast(AppEnv.getContext(), "请勿频繁操作，${(maxDurationMs - cd) / 1000}秒后才能继续打招呼哦")

        LogManager.getInstance().log(
            "rec-chat",
            "canChat, lastChatTime:$lastChatTime, uid:$receiverUid, maxTime:$maxDurationMs, maxSize:$maxUsers, userSize:${chatUserIds.size}"
        )
        VlogManager.log(
            "rec-chat",
            "canChat, lastChatTime:$lastChatTime, uid:$receiverUid, maxTime:$maxDurationMs, maxSize:$maxUsers, userSize:${chatUserIds.size}"
        )
        return false
    }

    fun recordChat(receiverUid: String) {
        // Repeat receivers change nothing, so they never extend or restart the window.
        if (chatUserIds.contains(receiverUid)) {
            return
        }

        LogManager.getInstance().log(
            "rec-chat",
            "setChatUser, lastChatTime:$lastChatTime, uid:$receiverUid, maxTime:$maxDurationMs"
        )
        VlogManager.log(
            "rec-chat",
            "setChatUser, lastChatTime:$lastChatTime, uid:$receiverUid, maxTime:$maxDurationMs"
        )

        // A new time window starts with the first chat or once the previous window has expired
        if (lastChatTime == 0L || System.currentTimeMillis() - lastChatTime > maxDurationMs) {
            lastChatTime = System.currentTimeMillis()
            PreferenceManager.setLong("key_recommend_chat_time", lastChatTime)
            chatUserIds.clear()
        }

        // The linked set keeps insertion order in the persisted list.
        chatUserIds.add(receiverUid)
        PreferenceManager.setString("key_recommend_chat_users", chatUserIds.joinToString(","))
    }

    private fun clearChatRecords() {
        chatUserIds.clear()
        lastChatTime = 0L

        PreferenceManager.setString("key_recommend_chat_users", "")
        PreferenceManager.setLong("key_recommend_chat_time", 0L)
    }

    /**
     * On success, hitchdur is cached for the next initData and then applied; on failure the call
     * only logs, keeping whatever limits were loaded.
     */
    private val initDataCallback : (result: Either<Failure.FailureCodeMsg, GlobalPropertyBean>) -> Unit = { result ->
        result.either({
            LogManager.getInstance().log("rec-chat", "get info fail:${it.code}")
            VlogManager.log("rec-chat", "get info fail:${it.code}")
        }) {
            saveConfig(it.hitchdur)
            maxUsers = it.hitchdur.times ?: 0
            it.hitchdur.seconds?.let { seconds -> maxDurationMs = seconds.toInt() * 1000 }

            LogManager.getInstance().log("rec-chat", "updateInfo, maxTime:$maxDurationMs, maxSize:$maxUsers")
            VlogManager.log(
                "rec-chat",
                "updateInfo, maxTime:$maxDurationMs, maxSize:$maxUsers"
            )
        }
    }
}
