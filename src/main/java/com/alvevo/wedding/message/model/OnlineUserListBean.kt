package com.alvevo.wedding.message.model

import com.alvevo.wedding.message.msgbean.UserOperatorBean

/** Answer of IMAccompanyRequest: online users who can keep company, with a title. */
data class OnlineUserListBean(val title: String? = null, val list: List<UserOperatorBean>? = null)
