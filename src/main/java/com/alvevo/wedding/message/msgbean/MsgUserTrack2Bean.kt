package com.alvevo.wedding.message.msgbean

/** A greeting record; timestamp in seconds. */
data class MsgUserTrack2Bean(val operate_by: UserOperatorBean? = null, val timestamp: Long = 0L)
