package com.alvevo.wedding.message

import com.alvevo.wedding.message.msgbean.BaseCustomMsgBean

/** Gets each incoming IM custom message. */
fun interface WedChatListener {
    fun onReceiveCustomMsg(bean: BaseCustomMsgBean?)
}
