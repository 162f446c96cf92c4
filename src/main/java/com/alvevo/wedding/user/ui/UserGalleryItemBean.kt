package com.alvevo.wedding.user.ui

/**
 * Holds one gallery entry: an image URL or resource id, a type ordinal, an optional video URL and
 * duration, and a mute flag that can be changed.
 */
data class UserGalleryItemBean(
        val image: String?,
        val res: Int?,
        val type: Int = GalleryType.TYPE_IMAGE.ordinal,
        val video: String? = null,
        val duration: Long? = null,
        var mute: Boolean = false
)
