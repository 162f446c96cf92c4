package com.alvevo.wedding.wallet

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.utils.DisplayUtils

/** Even spacing around the cells of the 3-column package grid. */
class RechargeItemDecoration : RecyclerView.ItemDecoration() {
    private val space = DisplayUtils.dip2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
