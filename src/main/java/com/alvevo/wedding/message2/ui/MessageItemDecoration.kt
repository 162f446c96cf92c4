/*
 * Adds an 8dp gap above each chat row and the same gap below the last one.
 */
package com.alvevo.wedding.message2.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.utils.DisplayUtils

/** Vertical gap between chat rows, and after the last row. */
class MessageItemDecoration : RecyclerView.ItemDecoration() {
    private val gap = DisplayUtils.dip2px(8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = gap
        // With no adapter the count is 0, so the target position is -1 and no row gets the bottom
        // gap.
        if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) outRect.bottom = gap
    }
}
