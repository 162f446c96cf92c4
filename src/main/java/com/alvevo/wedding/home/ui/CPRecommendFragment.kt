/*
 * Shows the recommendation list inside MvvmRlwFragment, supplying the adapter, layout manager and
 * RecommendViewModel through the base class's create hooks. In onViewCreated it sets the view
 * model's tab and description mode and styles the list. The from value set by newInstance is read
 * in onCreate and passed to the adapter. EventBus registration lasts from onAttach to onDetach and
 * lets one notification type reload the list. Browse time tracing runs only while the fragment is
 * both resumed and not hidden, and an optional scroll controller is driven 500 ms after each
 * adapter setData.
 */
package com.alvevo.wedding.home.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.bralefen.baseui.feed.RecyclerListViewWrapper
import com.bralefen.baseui.feed.rlw.MvvmRlwFragment
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.ThreadUtils
import com.alvevo.ViewModelProviders
import com.alvevo.wedding.dispatch.model.DispatchNotificationEvent
import com.alvevo.wedding.home.viewmodel.RecommendViewModel
import com.alvevo.wedding.live.model.FeedBean
import com.alvevo.wedding.live.model.FeedTab
import com.alvevo.wedding.statistics.FragmentTimeTracer
import com.alvevo.wedding.user.UserManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

class CPRecommendFragment :
    MvvmRlwFragment<FeedBean, CPRecommendAdapter, RecyclerListViewWrapper.CleverLoadingLinearLayoutManagerStatic, RecommendViewModel>(),
    MainFragFilter, TapRefreshListener {

    /**
     * Set only from the ARG_FROM argument, so it stays null unless the fragment was built with
     * newInstance.
     */
    private var from: String? = null
    /**
     * Stays null unless UserManager.isDashanEnabled() is true when the recycler view is created;
     * every later use goes through ?. and then does nothing.
     */
    private var dashanController: DashanAnimAutoPlayController? = null

    override fun applyFilter(params: Map<String, Any>) {
        viewModel.applyFilter(params)
    }

    override fun createViewModel(): RecommendViewModel {
        return ViewModelProviders.of(this).get(RecommendViewModel::class.java)
    }

    /**
     * Stopping an ongoing fling first keeps it from moving the list away from the top after the
     * jump to position 0, before the refresh starts.
     */
    override fun onTapRefresh() {
        recyclerListViewWrapper.recyclerView?.stopScroll()
        layoutManager.scrollToPositionWithOffset(0, 0)
        recyclerListViewWrapper.refresh()
    }

    override fun createAdapter(): CPRecommendAdapter {
        // The listener posts a task that fires 500 ms after each setData call, and it does nothing
        // while dashanController is null.
        return CPRecommendAdapter(recyclerListViewWrapper, this!!.activity!!, from, object : RecommendRefreshListener {
            override fun onRefresh(){
                ThreadUtils.postDelayed({
                    dashanController?.playRandomVisible(recyclerListViewWrapper.recyclerView)
                }, 500)
            }
        })
    }

    override fun createLayoutManager(): RecyclerListViewWrapper.CleverLoadingLinearLayoutManagerStatic {
        return RecyclerListViewWrapper.CleverLoadingLinearLayoutManagerStatic(
            recyclerListViewWrapper,
            this!!.activity!!
        )
    }

    /**
     * The controller is built from layoutManager and receives every scroll event of this recycler
     * view.
     */
    override fun onRecyclerViewCreated(recyclerView: RecyclerView) {
        super.onRecyclerViewCreated(recyclerView)
        if (UserManager.isDashanEnabled()) {
            dashanController = DashanAnimAutoPlayController(layoutManager)
            recyclerView.addOnScrollListener(dashanController!!)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The check avoids registering twice, which EventBus rejects with an exception; onDetach
        // removes the registration in the same guarded way.
        if (!EventBusManager.getInstance().eventBus.isRegistered(this)) {
            EventBusManager.getInstance().eventBus.register(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        from = arguments?.getString(ARG_FROM)
    }

    override fun onDetach() {
        super.onDetach()
        if (EventBusManager.getInstance().eventBus.isRegistered(this)) {
            EventBusManager.getInstance().eventBus.unregister(this)
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the list wrapper can be touched
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DispatchNotificationEvent) {
        // Only events of type 5 act; the wrapper's state is reset before loadData so the list
        // loads from the start.
        if (event.type == 5) {
            recyclerListViewWrapper.resetState(false, false)
            recyclerListViewWrapper.loadData()
        }
    }

    /**
     * Together with onPause and onResume this keeps the trace running only while the fragment is
     * visible and resumed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            FragmentTimeTracer.stopTrace(VIDEO_CHAT_FEED_BROWSE_TIME)
        } else {
            FragmentTimeTracer.startTrace(VIDEO_CHAT_FEED_BROWSE_TIME)
        }
    }

    override fun onPause() {
        super.onPause()
        FragmentTimeTracer.stopTrace(VIDEO_CHAT_FEED_BROWSE_TIME)
    }

    override fun onResume() {
        super.onResume()
        // A fragment resumed while hidden starts no trace; onHiddenChanged(false) starts it later.
        if (!isHidden) {
            FragmentTimeTracer.startTrace(VIDEO_CHAT_FEED_BROWSE_TIME)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is set to the lover recommend tab with descriptions enabled.
        viewModel.setTabType(FeedTab.FEED_TAB_LOVER_RECOMMEND.ordinal)
        viewModel.setDescEnabled(true)

        recyclerListViewWrapper.swipeToLoadLayout.background = null
        recyclerListViewWrapper.recyclerView.addItemDecoration(BlindDateItemDecoration())

        // Pull-to-refresh is only allowed while the parent's app bar offset is zero
        (parentFragment as? AppBarOffsetAware)?.let { provider ->
            recyclerListViewWrapper.swipeToLoadLayout.setOutRefreshControll(object : SwipeToLoadLayout.OutRefreshControll {
                // Checked by the swipe layout on each pull; when the parent does not implement
                // AppBarOffsetAware no control is installed.
                override fun canRefresh(): Boolean {
                    return provider.getAppBarOffset() == 0
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String?): CPRecommendFragment {
            val fragment = CPRecommendFragment()
            val args = Bundle()
            args.putString(ARG_FROM, from)
            fragment.arguments = args
            return fragment
        }

        private const val ARG_FROM: String = "arg_from"
        /**
         * The same key is used for every start and stop call, so they pair up on one trace.
         */
        private const val VIDEO_CHAT_FEED_BROWSE_TIME: String = "video_chat_feed_browse_time"
    }
}
