package com.alvevo.wedding.message.msgbean

/** A server popup: the H5 url to open after delay seconds. */
data class MsgPopupBean(val url: String = "", val priority: Int = 0, val delay: Long = 0L)
