package com.alvevo.wedding.statistics

import com.bralefen.manager.LogManager

/**
 * The app's usage statistics: each event is written to the "statistics" log with the signed-in user,
 * the kind of its values (value, label, source, param, option) and the values in the caller's order.
 */
object EventManager {
    private const val TAG = "statistics"
    private var loginId: String? = null

    @JvmStatic
    fun setLoginUser(loginId: String?, loginInfo: String?) {
        this.loginId = loginId
        record("login", loginId ?: "", arrayOf(if (loginInfo.isNullOrEmpty()) "guest" else "signed_in"))
    }

    @JvmStatic
    fun onEvent(id: String?, vararg values: String?) = record("event", id, values)

    @JvmStatic
    fun onEventWithValue(id: String, vararg values: String?) = record("value", id, values)

    @JvmStatic
    fun onEventWithLabel(id: String, label: String?) = record("label", id, arrayOf(label))

    @JvmStatic
    fun onEventWithSource(id: String, vararg values: String?) = record("source", id, values)

    @JvmStatic
    fun onEventWithParam(id: String?, vararg values: String?) = record("param", id, values)

    @JvmStatic
    fun trackEventWithOption(id: String, option: String?, value: String?) = record("option", id, arrayOf(option, value))

    @JvmStatic
    fun onEventWithGender(id: String, isMale: Boolean) = record("gender", id, arrayOf(gender(isMale)))

    /** A tap on a guide entry of the mine page. */
    @JvmStatic
    fun onGuideEvent(label: String, isMale: Boolean) = record("label", "guide_click", arrayOf(label, gender(isMale)))

    @JvmStatic
    fun onDashanTipsClick(label: String, isDashan: Boolean) = record("label", "dashan_tips_click", arrayOf(label, isDashan.toString()))

    @JvmStatic
    fun onBannerClick(source: String?, title: String?) = record("source", "banner_click", arrayOf(source, title))

    private fun gender(isMale: Boolean) = if (isMale) "male" else "female"

    /** An event without an id (e.g. a page entry the server left unnamed) is not recorded. */
    private fun record(kind: String, id: String?, values: Array<out String?>) {
        if (id.isNullOrEmpty()) return
        LogManager.getInstance().log(TAG, "user:$loginId $kind:$id ${values.joinToString(",")}")
    }
}
