package com.alvevo.wedding.avatar

/**
 * What a UserAvatarView shows: the avatar url, whether the user's level badge is shown (haveLevel)
 * and its level, the online dot, the live tag, and an avatar frame (pendant) url.
 */
data class UserAvatarBean(
    val avatar: String,
    val haveLevel: Boolean,
    val isOnline: Boolean,
    val level: Int,
    val isLiving: Boolean,
    val frame: String?
)
