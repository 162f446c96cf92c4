package com.alvevo.wedding.message.ui

/** One quick-reply chip; type is the view type: 0 text, 1 audio, 2 greet, 3 contact, 4 custom. */
class IMRecommendItemBean(
    val content: String = "",
    val type: Int = 0,
    val greet_id: String? = null
)
