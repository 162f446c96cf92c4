package com.alvevo.wedding.contact

import java.io.Serializable

/** The user whose contact is asked for; phone is set when the chat setting already holds it. */
data class PayContactBean(
    val uid: String,
    val nickname: String,
    val avatar: String?,
    val isMale: Boolean,
    val phone: String?
) : Serializable
