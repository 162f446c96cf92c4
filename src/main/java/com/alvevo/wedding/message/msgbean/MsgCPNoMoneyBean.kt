package com.alvevo.wedding.message.msgbean

/** 660: the caller's balance runs out at deadline (seconds) unless switch_shadow. */
class MsgCPNoMoneyBean(val switch_shadow: Boolean? = null, val deadline: Long? = null) : BaseCustomMsgBean()
