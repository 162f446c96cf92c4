/*
 * Holds an image message with its size, gift icon and the point text each side sees.
 */
package com.alvevo.wedding.message.msgbean

import android.text.TextUtils

/** Picture message (103). */
class MsgIMImageBean(
    val image: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val gift_icon: String? = null,
    val point: String? = null,
    val receiver_point: String? = null
) : MsgIMBean() {
    /**
     * The sender check runs first, so point wins if myUid matches both sides. Two nulls count as
     * equal, so a null myUid with a missing sender returns point.
     */
    fun getPointStr(myUid: String?): String? = when {
        TextUtils.equals(myUid, operate_by?.uid) -> point
        TextUtils.equals(myUid, receiver?.uid) -> receiver_point
        else -> null
    }
}
