package com.alvevo.wedding.setting.model

data class VideoElementBean(
    val url: String = "",
    val thumbnail: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val duration: Long? = null
)
