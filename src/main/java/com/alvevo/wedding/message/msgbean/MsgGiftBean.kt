/*
 * Holds the gift message fields. receiver and operate_by are plain constructor parameters copied
 * into private properties, so they can be read only through getSender and getReceiver.
 */
package com.alvevo.wedding.message.msgbean

import com.alvevo.wedding.gift.model.GiftBean
import com.alvevo.wedding.user.model.UserInfoBean

/** 51: a gift sent in a call or chat. */
class MsgGiftBean(
    val bc_room: String? = null,
    receiver: UserInfoBean?,
    operate_by: UserOperatorPrivilegeBean?,
    val gift: GiftBean,
    val repeat_id: String,
    val dice: Int? = null
) : BaseCustomMsgBean() {
    private val receiverUser = receiver
    private val sender = operate_by

    fun getSender(): UserOperatorPrivilegeBean? = sender

    fun getReceiver(): UserInfoBean? = receiverUser
}
