package com.alvevo.wedding.message.msgbean

/** A "who saw / followed me" record; timestamp in seconds, sub_type 1-3. */
data class MsgUserTrackBean(
    val operate_by: UserOperatorBean? = null,
    var selected: Boolean? = null,
    val title: String? = null,
    val timestamp: Long = 0L,
    val sub_type: Int? = null
)
