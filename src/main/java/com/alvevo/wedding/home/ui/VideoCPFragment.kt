/*
 * Shows a two-column staggered video feed for one tab. Tab and source are stored as arguments by
 * newInstance and read in onCreate, before onViewCreated passes the tab to the view model. The
 * first resume loads data through the view model. Later resumes, and refresh callbacks from the
 * adapter, ask the auto-play controller to play a visible video. The controller is created once
 * the RecyclerView exists and listens to its scrolling.
 */
package com.alvevo.wedding.home.ui

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bralefen.baseui.feed.RecyclerListViewWrapper
import com.bralefen.baseui.feed.rlw.MvvmRlwFragment
import com.bralefen.utils.LivingLog
import com.bralefen.utils.ThreadUtils
import com.alvevo.ViewModelProviders
import com.alvevo.wedding.home.model.MainViewModel
import com.alvevo.wedding.home.viewmodel.VideoCPViewModel
import com.alvevo.wedding.live.model.FeedBean
import com.alvevo.wedding.live.model.FeedTab

class VideoCPFragment : MvvmRlwFragment<FeedBean, VideoCPFeedAdapter, StaggeredGridLayoutManager, VideoCPViewModel>(), TapRefreshListener {
    private var mainViewModel: MainViewModel? = null
    private val tag = VideoCPFragment::class.java.simpleName
    private var autoPlayController: VideoCPAutoPlayController? = null
    private var tab: Int = FeedTab.FEED_TAB_1V1.ordinal
    /**
     * Stays false until the first onResume starts a refresh; after that, resuming only restarts
     * auto-play.
     */
    private var loaded = false
    private var from: String? = null

    override fun createViewModel(): VideoCPViewModel {
        return ViewModelProviders.of(this).get(VideoCPViewModel::class.java)
    }

    override fun createAdapter(): VideoCPFeedAdapter {
        // The activity!! call throws if the fragment is not attached when the adapter is created.
        return VideoCPFeedAdapter(recyclerListViewWrapper, activity!!, from, object : RecommendRefreshListener {
            override fun onRefresh() {
                // Waits 500 ms after the adapter's refresh callback, and the safe call skips
                // playback if the controller does not exist yet.
                ThreadUtils.postDelayed({ autoPlayController?.playRandomVisibleVideo(recyclerListViewWrapper.recyclerView, true) }, 500)
            }
        })
    }

    override fun createLayoutManager(): StaggeredGridLayoutManager {
        return RecyclerListViewWrapper.CleverLoadingStaggeredLayoutManagerStatic(recyclerListViewWrapper, 2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun onRecyclerViewCreated(recyclerView: RecyclerView) {
        super.onRecyclerViewCreated(recyclerView)
        // The controller gets the layout manager and is registered as a scroll listener.
        autoPlayController = VideoCPAutoPlayController(layoutManager)
        recyclerView.addOnScrollListener(autoPlayController!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the 1v1 tab ordinal when no arguments were set.
        tab = arguments?.getInt(ARG_TAB) ?: FeedTab.FEED_TAB_1V1.ordinal
        from = arguments?.getString(ARG_FROM)
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            viewModel.refresh()
            loaded = true
        } else {
            autoPlayController?.playRandomVisibleVideo(recyclerListViewWrapper.recyclerView, true)
        }
        LivingLog.e("blind-date", "onResume, $this")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This view model is scoped to the activity, so it is shared with other fragments of that
        // activity.
        mainViewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)

        // onViewCreated runs before onResume, so the tab is set before the first refresh.
        viewModel.initTab(tab)
        recyclerListViewWrapper.swipeToLoadLayout.background = null
        recyclerListViewWrapper.recyclerView.addItemDecoration(BlindDateItemDecoration())
        recyclerListViewWrapper.emptyView.setEmptyText("暂无推荐，请稍后再试～")
        // The tag is the tab number as text; for example, tab 0 gives "0".
        adapter.setPendingTag((tab).toString())
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // Only full-set onChanged notifications set this flag, not range notifications.
                dataChanged = true
            }
        })
    }

    override fun onTapRefresh() {
        recyclerListViewWrapper.recyclerView?.stopScroll()
        // Stops any fling first so the list stays at position 0 while refreshing.
        layoutManager.scrollToPositionWithOffset(0, 0)
        recyclerListViewWrapper.refresh()
    }

    companion object {
        private const val ARG_TAB = "arg_tab"
        private const val ARG_FROM = "arg_from"

        @JvmStatic
        fun newInstance(tab: Int, from: String?): VideoCPFragment {
            return VideoCPFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TAB, tab)
                    putString(ARG_FROM, from)
                }
            }
        }
    }

    private var dataChanged = false
}
