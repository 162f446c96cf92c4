/*
 * Kind of media in a gallery: video or image.
 */
package com.alvevo.wedding.user.ui

enum class GalleryType { TYPE_VIDEO, TYPE_IMAGE }
