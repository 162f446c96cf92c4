package com.alvevo.wedding.user.model

/** A user as the gift messages carry it. */
data class UserInfoBean(
    val uid: String = "",
    val nickname: String? = null,
    val avatar: String? = null,
    val gender: Int? = null,
    val age: Int? = null,
    val location: String? = null,
    val level_plate: String? = null,
    val name_plate: String? = null,
    val live_id: String? = null,
    val live_type: Int? = null,
    val online_status: Int? = null,
    val signature: String? = null
)
