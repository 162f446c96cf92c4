package com.alvevo.wedding.setting.model

import com.bralefen.manager.PreferenceManager
import com.alvevo.wedding.user.request.UserActionRequest
import com.jujubyte.lib.net.HttpEngineFactory

/** Privacy and notice settings: kept in preferences and synced with the server. */
object PrivacyViewModel {
    private const val KEY_FREE_GIFT_CONFIRM = "key_privacy_free_gift_confirm"
    private const val KEY_MESSAGE_NOTICE = "key_privacy_message_notice"
    private const val KEY_NOTICE_SHOWN = "key_privacy_notice_dialog_shown"
    private const val KEY_AGREED = "key_privacy_agreed"

    data class PrivacySettings(val free_gift_confirm: Boolean? = null, val message_notice: Boolean? = null)

    @JvmStatic
    fun needConfirmFreeGift(): Boolean = PreferenceManager.getBoolean(KEY_FREE_GIFT_CONFIRM, true)

    @JvmStatic
    fun setMessageNoticeEnabled(enabled: Boolean) {
        PreferenceManager.setBoolean(KEY_MESSAGE_NOTICE, enabled)
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/user/privacy/update", mapOf("message_notice" to enabled), Any::class.java, true))
        engine.setListener { _, _ -> }
        engine.execute()
    }

    @JvmStatic
    fun setNoticeDialogShown(shown: Boolean) = PreferenceManager.setBoolean(KEY_NOTICE_SHOWN, shown)

    @JvmStatic
    fun setPrivacyAgreed(agreed: Boolean) = PreferenceManager.setBoolean(KEY_AGREED, agreed)

    /** Loads the server's settings into preferences, then hands them to onResult. */
    @JvmStatic
    fun fetchPrivacySettings(onResult: (PrivacySettings) -> Unit) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/user/privacy", emptyMap(), PrivacySettings::class.java))
        engine.setListener { _, response ->
            val settings = response.data as? PrivacySettings
            if (response.statusCode == 200 && settings != null) {
                settings.free_gift_confirm?.let { PreferenceManager.setBoolean(KEY_FREE_GIFT_CONFIRM, it) }
                settings.message_notice?.let { PreferenceManager.setBoolean(KEY_MESSAGE_NOTICE, it) }
                onResult(settings)
            }
        }
        engine.execute()
    }
}
