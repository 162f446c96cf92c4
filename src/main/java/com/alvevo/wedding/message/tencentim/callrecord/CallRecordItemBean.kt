/*
 * Holds one call record row and derives a male check against Gender.MALE's ordinal, a voice test
 * on subtype, and a UserOperatorBean for chats.
 */
package com.alvevo.wedding.message.tencentim.callrecord

import com.alvevo.wedding.message.msgbean.UserOperatorBean
import com.alvevo.wedding.user.model.AccountOnlineStatus
import com.alvevo.wedding.user.model.Gender

/**
 * The call record item's bean
 */
data class CallRecordItemBean(
        val uid: String,
        val nickname: String,
        val avatar: String,
        val price: Long?,
        val dur: Long,
        val timestamp: Long,
        val subtype: Int?,
        val comment: String?,
        val income: String?,
        val gender: Int?,
        val online: Boolean?
) {

    fun isMale(): Boolean {
        return gender != null && gender == Gender.MALE.ordinal
    }

    /**
     * A subtype of 1 or 2 counts as voice, and null or any other value gives false.
     */
    fun isVoice() = (subtype != null && subtype == 1) || (subtype != null && subtype == 2)

    fun toOperatorBean(): UserOperatorBean {
        // Only uid, nickname, avatar, gender and online status carry over; online true maps to
        // ONLINE_STATUS_ONLINE's ordinal, and anything else maps to 0.
        return UserOperatorBean(uid, nickname, avatar, gender, null, "", "",
                false, 0, false, false, false,
                if (online == true) AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal else 0,
                "", 0, null, null, null, null, null, null, null, null)
    }
}
