package com.alvevo.wedding.message.msgbean

import android.text.TextUtils

/** 661: the sweet level between uid and target went up. */
class MsgSweetUpgradeNewBean(
    val uid: String? = null,
    val target: String? = null,
    val sweet_level: Int? = null,
    val text: String? = null
) : BaseCustomMsgBean() {
    /** Whether it is about the conversation with uid. */
    fun isCurrent(uid: String?): Boolean = TextUtils.equals(uid, this.uid) || TextUtils.equals(uid, target)
}
