package com.alvevo.wedding.user.model

/** status: 2 banned, 5 deleted. */
data class UserSimpleInfoBean(val uid: String = "", val nickname: String? = null, val avatar: String? = null, val status: Int = 0)
