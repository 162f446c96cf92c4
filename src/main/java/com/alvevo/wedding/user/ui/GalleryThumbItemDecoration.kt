/*
 * Adds space pixels to the left of every thumbnail after the first.
 */
package com.alvevo.wedding.user.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Horizontal gap between gallery thumbnails. */
class GalleryThumbItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0, and -1 for a view with no adapter position, get no offset.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = space
    }
}
