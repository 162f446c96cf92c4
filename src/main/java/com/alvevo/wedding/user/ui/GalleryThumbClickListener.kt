/*
 * Called when a gallery thumbnail at the given adapter position is tapped.
 */
package com.alvevo.wedding.user.ui

interface GalleryThumbClickListener {
    fun onThumbClick(position: Int)
}
