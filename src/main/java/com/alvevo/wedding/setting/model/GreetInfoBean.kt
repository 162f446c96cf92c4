package com.alvevo.wedding.setting.model

/** One custom greeting: text (type GALLERY, content) or voice (type VIDEO, video url and duration). */
data class GreetInfoBean(
    val greet_id: String = "",
    val type: Int = GreetType.GALLERY.ordinal,
    val content: String? = null,
    val video: VideoElementBean? = null
)
