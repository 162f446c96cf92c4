package com.alvevo.wedding.user.model

/** A row of a recommended-users list. */
data class UserItemBean(
    val uid: String = "",
    val nickname: String? = null,
    val avatar: String? = null,
    val gender: Int? = null,
    val age: Int? = null,
    val location: String? = null,
    val online_status: Int? = null
)
