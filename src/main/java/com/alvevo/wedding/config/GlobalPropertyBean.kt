package com.alvevo.wedding.config

/** hitchdur: how many recommended chats and for how long; busy: the chat-busy window. */
data class GlobalPropertyBean(
    val hitchdur: HitchDurBean,
    val busy: BusyBean?
)

data class HitchDurBean(
    val times: Int?,
    val seconds: Long?
)

/** time in seconds, limit in distinct users. */
data class BusyBean(
    val time: Int?,
    val limit: Int?
)
