package com.alvevo.wedding.message.msgbean

/** 4: a private notice in a call; action 1 = the call was accepted. */
class MsgPrivateInfoBean(
    val text: String? = null,
    val action: Int? = null,
    val target_id: String? = null,
    val duration: Int? = null
) : BaseCustomMsgBean()
