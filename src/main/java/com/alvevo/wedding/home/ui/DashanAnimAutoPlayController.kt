/*
 * Picks and plays a greeting animation on one visible CPRecommendViewHolder when a RecyclerView
 * scroll comes to rest. onScrolled records the visible item count from the layout manager. It also
 * stops the current holder's animation once that holder's top leaves the band from 0 to the screen
 * height. On idle, onScrollStateChanged calls playRandomVisible, which gathers fully visible
 * holders whose canSayHi is true and picks one at random. currentHolder is the only record of
 * which holder is animating, so only that holder is hidden before another starts.
 */
package com.alvevo.wedding.home.ui

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.utils.DisplayUtils

/**
 * 搭讪动画自动播放控制器
 */
class DashanAnimAutoPlayController(
    private var layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {
    // 搭讪动画的上下边距，滑动时判断当前holder的top是否在上下边距之间，否则hideDashanAnim。
    private val topBound = 0
    private val bottomBound = topBound + DisplayUtils.getScreenHeight()
    private var currentHolder: CPRecommendViewHolder? = null
    private var firstVisiblePosition: Int = 0
    private var lastVisiblePosition: Int = 0
    private var visibleItemCount: Int = 0
    private val visibleRect = Rect()
    private val candidates = mutableListOf<CPRecommendViewHolder>()

    /**
     * 随机播放一个
     */
    fun playRandomVisible(recyclerView: RecyclerView) {
        // visibleRect.bottom becomes the lower limit a candidate's bottom must stay above, in the
        // list's own coordinates.
        recyclerView.getLocalVisibleRect(visibleRect)
        candidates.clear()
        // 找到可见的cp view
        for (i in 0..visibleItemCount) {
            layoutManager.getChildAt(i)?.let { childView ->
                (recyclerView.getChildViewHolder(childView) as? CPRecommendViewHolder)?.let { holder ->
                    val top = childView.top
                    val bottom = childView.bottom
                    // Only children that start at or below the top and end above the visible
                    // bottom qualify.
                    if (top >= topBound && bottom < visibleRect.bottom) {
                        if (holder.canSayHi()) // 能播放
                            candidates.add(holder)
                    }
                }
            }
        }
        // 随机播放一个
        val len = candidates.size
        var index = 0
        if (len > 0) {
            // Math.random is below 1, so the result is below len. Example: len 3 and 0.7 give
            // index 2.
            index = (Math.random() * len).toInt()
            if (index == len) index = 0
            val holder = candidates[index]
            // 隐藏上一个
            if (currentHolder != holder) currentHolder?.hideDashanAnim()
            currentHolder = holder
            holder.showDashanAnim() // 显示动画
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 停止滑动
            if (visibleItemCount > 0) {
                playRandomVisible(recyclerView)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        firstVisiblePosition =
            layoutManager.findFirstVisibleItemPosition()
        lastVisiblePosition =
            layoutManager.findLastVisibleItemPosition()
        // Example: first 3 and last 6 store 3.
        val __visibleItemCount = lastVisiblePosition - firstVisiblePosition
        this@DashanAnimAutoPlayController.visibleItemCount = __visibleItemCount
        currentHolder?.let {
            // The bounds span the screen height, not the list height.
            val top = it.itemView.top
            // Once out of the band, the animation is hidden and the reference cleared, so the next
            // pick will not hide it again.
            if (top < topBound || top > bottomBound) {
                currentHolder?.hideDashanAnim()
                currentHolder = null
            }
        }
    }

    companion object {

    }
}
