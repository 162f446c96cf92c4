package com.alvevo.wedding.message.model

/** A user of a blind-date record: the matchmaker or the other guest. */
data class BlindDateUserBean(
    val uid: String? = null,
    val avatar: String? = null,
    val gender: Int? = null,
    val matchmaker_level: Int? = null,
    val live_id: String? = null,
    val live_type: Int? = null,
    val nickname: String? = null,
    val age: Int? = null,
    val simple: String? = null
)
