/*
 * Shows a recommendation feed list: RecommendViewModel loads and filters the feed, and
 * RecommendAdapter renders the items and tracks their like state. The fragment stays registered on
 * the shared event bus from attach to detach, so like results and dispatch notifications posted
 * elsewhere update the list on the main thread. Browse time is traced from resume or show until
 * pause or hide. A parent can gate pull-to-refresh through its app bar offset, and a tap refresh
 * jumps to the top before reloading.
 */
package com.alvevo.wedding.home.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.bralefen.baseui.feed.rlw.MvvmRlwFragment
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.UserUtils
import com.alvevo.ViewModelProviders
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.dispatch.model.DispatchNotificationEvent
import com.alvevo.wedding.friends.model.FriendLikeResult
import com.alvevo.wedding.home.viewmodel.RecommendViewModel
import com.alvevo.wedding.live.model.FeedBean
import com.alvevo.wedding.live.model.FeedTab
import com.alvevo.wedding.statistics.FragmentTimeTracer
import com.alvevo.wedding.user.UserManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendFragment :
    MvvmRlwFragment<FeedBean, RecommendAdapter, LinearLayoutManager, RecommendViewModel>(),
    MainFragFilter, TapRefreshListener {

    /**
     * Origin tag read from the arguments in onCreate and handed to the adapter; it stays null when
     * no argument was given.
     */
    private var from: String? = null

    companion object {
        /**
         * Keeps the origin in the arguments bundle so it survives fragment recreation, when
         * onCreate reads it back.
         */
        @JvmStatic
        fun newInstance(from: String?): RecommendFragment {
            val fragment = RecommendFragment()
            val args = Bundle()
            args.putString("arg_from", from)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The check matters because onAttach can run again for the same instance, and EventBus
        // throws when an already registered subscriber registers again.
        if (!EventBusManager.getInstance().eventBus.isRegistered(this)) {
            EventBusManager.getInstance().eventBus.register(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        from = args?.getString("arg_from")
    }

    override fun onDetach() {
        super.onDetach()

        if (EventBusManager.getInstance().eventBus.isRegistered(this)) {
            EventBusManager.getInstance().eventBus.unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FriendLikeResult) {
        // Pushes the like change into the adapter so rows for that uid reflect it without
        // reloading the feed.
        val adapter = getAdapter()
        adapter.updateLikeState(event.uid, event.liked)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding or showing a fragment does not trigger pause or resume, so this path also stops
        // and starts the same trace name.
        if (hidden) {
            FragmentTimeTracer.stopTrace("recommend_feed_browse_time")
        } else {
            FragmentTimeTracer.startTrace("recommend_feed_browse_time")
        }
    }

    override fun onPause() {
        super.onPause()
        FragmentTimeTracer.stopTrace("recommend_feed_browse_time")
    }

    override fun onResume() {
        super.onResume()
        FragmentTimeTracer.startTrace("recommend_feed_browse_time")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sends the enum's ordinal, so reordering FeedTab would change the tab type the view model
        // receives.
        getViewModel().setTabType(FeedTab.FEED_TAB_LOVER_RECOMMEND.ordinal)
        val layout = recyclerListViewWrapper.swipeToLoadLayout
        layout.background = null

        val parent = parentFragment
        // Only parents implementing AppBarOffsetAware gate refresh; under any other parent the
        // swipe layout keeps its default behaviour.
        if (parent is AppBarOffsetAware) {
            val aware = parent as AppBarOffsetAware
            // Let the swipe layout refresh only while the parent's app bar offset is 0
            recyclerListViewWrapper.swipeToLoadLayout.setOutRefreshControll(object : SwipeToLoadLayout.OutRefreshControll {
                override fun canRefresh(): Boolean {
                    return aware.getAppBarOffset() == 0
                }
            })
        }
    }

    override fun onRecyclerViewCreated(rlv: RecyclerView) {
        super.onRecyclerViewCreated(rlv)
    }

    override fun applyFilter(params: Map<String, Any>) {
        getViewModel().applyFilter(params)
    }

    override fun createViewModel(): RecommendViewModel {
        return ViewModelProviders.of(this).get(RecommendViewModel::class.java)
    }

    override fun createAdapter(): RecommendAdapter {
        // Waterfall layout requires the feature flag and a user who is either VIP or logged out;
        // for example, flag on with a logged-in non-VIP user gives false.
        val canUseWaterFall = GlobalConfigService.isFeatureEnabled()
                && (UserManager.isVip() || !UserUtils.isLogin())
        return RecommendAdapter(recyclerListViewWrapper, activity!!, from, canUseWaterFall, false, false)
    }

    override fun onTapRefresh() {
        // Stops any running fling first, so it cannot move the list away from position 0 after the
        // jump.
        recyclerListViewWrapper.recyclerView?.stopScroll()
        layoutManager.scrollToPositionWithOffset(0, 0)
        recyclerListViewWrapper.refresh()
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DispatchNotificationEvent) {
        // Only type 5 is handled, by resetting the wrapper's state and showing content; every
        // other type is ignored.
        when (event.type) {
            5 -> {
                recyclerListViewWrapper.resetState(false, false)
                recyclerListViewWrapper.showContent()
            }
        }
    }
}
