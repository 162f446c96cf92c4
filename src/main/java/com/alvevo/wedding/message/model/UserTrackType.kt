package com.alvevo.wedding.message.model

/** sub_type of a UserTrackRequest: what the peer did with this user's profile. */
enum class UserTrackType(val value: Int) {
    SUB_TYPE_VISIT(1), SUB_TYPE_FOLLOW(2), SUB_TYPE_USER_CARD(3)
}
