package com.alvevo.wedding.message2.ui

import com.alvevo.wedding.message.msgbean.IMBubbleBoxBean
import com.alvevo.wedding.user.model.Gender

/** The chat peer as the message list shows it. */
class MessageUser {
    var userId: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var sex: Int? = null
    var age: Int? = null
    var bubbleBox: IMBubbleBoxBean? = null
    var signature: String? = null
    /** Extra handed to a call started from a call-record bubble. */
    var extra: String? = null
    var invitationUserId: String? = null
    /** The peer's live room, when the peer is live. */
    var roomId: String? = null
    var roomType: Int? = null

    val isMale: Boolean
        get() = sex == Gender.MALE.ordinal
}
