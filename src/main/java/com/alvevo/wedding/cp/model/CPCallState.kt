package com.alvevo.wedding.cp.model

/** Partner card shown behind a video call (male caller side). */
class CPMiniCardBean {
    var uid: String? = null
    var nickname: String? = null
    var avatar: String = ""
    var isMale: Boolean = false
    var video: String? = null
}

class CPChatSettingBean {
    var pay_contact: Boolean = false
}

/** The partner's card of the call screen; chat_setting.pay_contact turns true once contact was paid for. */
class CPUserCardBean {
    var uid: String? = null
    var chat_setting: CPChatSettingBean? = null
}

/** What a call keeps while it lives in the float window, to be put back on the call screen. */
data class CPLinkInfo(
    val linkId: String?,
    val linkStatus: CPLinkStatus?,
    val incomeTip: String?,
    val firstTipShown: Boolean,
    val mengmian: Boolean
)
