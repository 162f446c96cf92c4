package com.alvevo.wedding.home.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Plays one video of the visible 1v1 feed tiles at a time, muted; the others show their mask.
 * When scrolling stops the playing tile keeps going while it is still visible, otherwise a random
 * visible tile with a video takes over.
 */
class VideoCPAutoPlayController(private val layoutManager: StaggeredGridLayoutManager) : RecyclerView.OnScrollListener() {

    private var playing: VideoCPFeedAdapter.VideoCpViewHolder? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            playRandomVisibleVideo(recyclerView, false)
        }
    }

    /** reselect: pick a new random tile even if the playing one is still visible. */
    fun playRandomVisibleVideo(recyclerView: RecyclerView?, reselect: Boolean) {
        recyclerView ?: return
        val first = layoutManager.findFirstCompletelyVisibleItemPositions(null).minOrNull() ?: return
        val last = layoutManager.findLastCompletelyVisibleItemPositions(null).maxOrNull() ?: return
        val candidates = (first..last).mapNotNull {
            recyclerView.findViewHolderForAdapterPosition(it) as? VideoCPFeedAdapter.VideoCpViewHolder
        }.filter { it.isVideoLoaded() }
        val current = playing
        val next = if (!reselect && current != null && candidates.contains(current)) current else candidates.randomOrNull()
        candidates.filter { it != next }.forEach { it.showVideoMask() }
        if (current != null && current != next) {
            current.showVideoMask()
        }
        next?.hideVideoMask()
        playing = next
    }
}
