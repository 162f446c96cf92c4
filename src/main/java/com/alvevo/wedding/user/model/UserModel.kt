package com.alvevo.wedding.user.model

/** A user as a tappable name shows it. */
data class UserModel(val uid: String = "", val nickname: String? = null, val avatar: String? = null)
