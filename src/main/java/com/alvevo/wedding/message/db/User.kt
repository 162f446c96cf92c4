package com.alvevo.wedding.message.db

import com.alvevo.wedding.user.model.Gender

/** The peer of a chat, as the chat screen shows it. */
data class User(
    val uid: String,
    val nickname: String? = null,
    val avatar: String? = null,
    val gender: Int? = null,
    val age: Int? = null
) {
    val isMale: Boolean
        get() = gender == Gender.MALE.ordinal
}
