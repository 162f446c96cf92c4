package com.alvevo.wedding.dynamic

import java.io.Serializable

/** A video shown before the images of a preview: its url, cover image and duration (s). */
data class PreviewVideoBean(val video: String, val image: String?, val duration: Long?) : Serializable
