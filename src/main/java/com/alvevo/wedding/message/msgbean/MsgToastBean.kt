package com.alvevo.wedding.message.msgbean

/** 401: a toast for receiver. */
class MsgToastBean(val receiver: UserOperatorPrivilegeBean? = null, val text: String? = null) : BaseCustomMsgBean()
