/*
 * A horizontal list of recommendation chips that owns its adapter: setRecommendListener creates
 * and attaches a fresh adapter, and setItems forwards items to it.
 */
package com.alvevo.wedding.message.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.utils.DisplayUtils

class IMRecommendView (context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * This stays null until setRecommendListener runs, so items passed to setItems before then are
     * dropped and hasItems reports false.
     */
    private var adapter: IMRecommendViewAdapter? = null

    init {
        addItemDecoration(GalleryThumbItemDecoration(DisplayUtils.dip2px(4f), DisplayUtils.dip2px(8f)))
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    fun hasItems(): Boolean {
        return (adapter?.itemCount ?: 0) > 0
    }

    fun setRecommendListener(recommendListener: IMRecommendListener?) {
        // Each call replaces the adapter, so any items set earlier are discarded.
        adapter = IMRecommendViewAdapter(recommendListener).apply {
            setAdapter(this)
        }
    }

    fun setItems(items : List<IMRecommendItemBean>) {
        adapter?.replaceItems(items)
    }

    companion object
}
