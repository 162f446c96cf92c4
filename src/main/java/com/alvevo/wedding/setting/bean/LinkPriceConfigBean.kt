package com.alvevo.wedding.setting.bean

/** Price lists of video, audio and message, the tip text and the rules image. */
data class LinkPriceConfigBean(
    val video_cfg: List<LinkPriceConfigItemBean>? = null,
    val audio_cfg: List<LinkPriceConfigItemBean>? = null,
    val text_cfg: List<LinkPriceConfigItemBean>? = null,
    val public_tip: String? = null,
    val image: ImageBean? = null
) {
    data class ImageBean(val icon: String? = null, val width: Int? = null, val height: Int? = null) {
        fun isValid(): Boolean = !icon.isNullOrEmpty() && (width ?: 0) > 0 && (height ?: 0) > 0
    }
}
