package com.alvevo.wedding.message.model

/** One blind date this user took part in; link_time in seconds. */
data class BlindDateRecordBean(
    val matchmaker: BlindDateUserBean? = null,
    val target: BlindDateUserBean? = null,
    val link_time: String? = null
)
