package com.alvevo.wedding.home.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.utils.DisplayUtils

/** Spacing of feed tiles: 4dp around each item, so neighbours sit 8dp apart. */
class BlindDateItemDecoration : RecyclerView.ItemDecoration() {
    private val space = DisplayUtils.dip2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
