package com.alvevo.wedding.user.model

/** Posted when a user's card data (level, name plate, nickname) has changed. */
data class UserMiniCardBean(
    val uid: String = "",
    val nickname: String? = null,
    val level_plate: String? = null,
    val name_plate: String? = null
)
