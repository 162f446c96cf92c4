/*
 * Holds a live-room invite carried as a custom message, where each field may be null.
 */
package com.alvevo.wedding.message.msgbean

/** 203/303/503: an invite into a live room. */
class MsgLinkInviteBean(
    val operate_by: UserOperatorPrivilegeBean? = null,
    val live_id: String? = null,
    val live_type: Int? = null,
    val source: String? = null,
    val is_applied: Boolean? = null,
    val text: String? = null
) : BaseCustomMsgBean() {
    /**
     * A null is_applied counts as not applied.
     */
    fun isApplied(): Boolean = is_applied == true
}
