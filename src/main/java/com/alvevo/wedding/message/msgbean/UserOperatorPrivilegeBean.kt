package com.alvevo.wedding.message.msgbean

/** The sender of a gift / invite, with the privilege info the message carries. */
data class UserOperatorPrivilegeBean(
    val uid: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val gender: Int? = null,
    val level_plate: String? = null
)
