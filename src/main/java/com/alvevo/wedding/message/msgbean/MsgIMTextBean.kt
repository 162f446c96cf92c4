package com.alvevo.wedding.message.msgbean

import android.text.TextUtils

/** Text message (101, 194-197). point / receiver_point are what sender and receiver each see. */
class MsgIMTextBean(
    val text: String? = null,
    val gift_icon: String? = null,
    val point: String? = null,
    val receiver_point: String? = null
) : MsgIMBean() {
    fun getPointStr(myUid: String?): String? = when {
        TextUtils.equals(myUid, operate_by?.uid) -> point
        TextUtils.equals(myUid, receiver?.uid) -> receiver_point
        else -> null
    }
}
