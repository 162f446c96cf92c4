package com.alvevo.wedding.message.msgbean

/** 50: an emoji sent in a call. */
class MsgEmotionBean(
    val operate_by: UserOperatorPrivilegeBean? = null,
    val url: String? = null,
    val name: String? = null
) : BaseCustomMsgBean()
