/*
 * A RecyclerView that lays out recommendation chips in a three-column grid with fixed spacing.
 * Call initAdapter first, and then setItems; the items go to the adapter.
 */
package com.alvevo.wedding.message.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.utils.DisplayUtils

class IMVoiceRecommendView(context: Context, attributeSet: AttributeSet?) :
    RecyclerView(context, attributeSet) {

    private val itemWidth: Int
    private var adapter: IMVoiceRecommendViewAdapter? = null


    init {
        val spaceH = DisplayUtils.dip2px(5F)
        val spaceV = DisplayUtils.dip2px(7F)
        addItemDecoration(VoiceRecommendItemDecoration(spaceH, spaceV, spaceH, spaceV))
        layoutManager = GridLayoutManager(context, 3)
        val innerGap = DisplayUtils.dip2px(44F)
        // The cell width is the screen width minus the padding, split three ways. For example,
        // with a 1080 px screen and a 132 px gap, each cell is (1080 - 132) / 3 = 316 px.
        itemWidth = (DisplayUtils.getScreenWidth() - innerGap) / 3
    }

    fun initAdapter(recommendListener: IMRecommendListener?) {
        adapter = IMVoiceRecommendViewAdapter(recommendListener, itemWidth)
        setAdapter(adapter)
    }

    /**
     * Nothing happens until initAdapter has run, because the adapter is still null.
     */
    fun setItems(items: List<IMRecommendItemBean>) {
        adapter?.setItems(items)
    }
}
