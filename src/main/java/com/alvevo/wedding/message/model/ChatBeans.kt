package com.alvevo.wedding.message.model

import com.alvevo.wedding.message.msgbean.IMBubbleBoxBean
import com.alvevo.wedding.message.ui.IMRecommendItemBean
import com.alvevo.wedding.user.model.Gender

/** The peer's mini card: profile, chat bubble, intro video, account status (2 banned, 5 closed). */
data class MiniCardBean(
    val uid: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val gender: Int? = null,
    val age: Int? = null,
    val im_bubble_box: IMBubbleBoxBean? = null,
    val video: String? = null,
    val status: Int? = null,
    val first_relation: Boolean? = null
) {
    val isMale: Boolean
        get() = gender == Gender.MALE.ordinal
}

/** The peer's chat settings: contact phone and whether this user paid for it. */
data class ChatSettingBean(val phone: String? = null, var pay_contact: Boolean? = null)

/** Answer of a greeting: the gift sent with it. */
data class SayHelloBean(val gift_icon: String? = null)

/** Quick replies of the chat: text, voice and first-message suggestions. */
data class IMRecommendListBean(
    val items: List<IMRecommendItemBean>? = null,
    val audio_items: List<IMRecommendItemBean>? = null,
    val first_items: List<IMRecommendItemBean>? = null
)

/** Free messages left, and seconds until the next message may be sent. */
data class ChatQuotaBean(val voucher: Long? = null, val countdown: Long? = null)
