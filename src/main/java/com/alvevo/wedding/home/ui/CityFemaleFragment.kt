/*
 * Shows a location-based feed of FeedBean items, using RecommendViewModel set to the city tab with
 * location on, and RecommendAdapter on a plain LinearLayoutManager. When location permission is
 * missing, the list is made invisible and a permission panel is shown in its place. The location
 * listener swaps them back and refreshes the view model once a result arrives with firstAsk set. A
 * stored preference flag limits the automatic request in onResume to one time, while the panel's
 * button can ask again whenever it is tapped. The fragment also listens on the EventBus for like
 * results, times browsing, and accepts filters and tap-to-top refreshes from its host.
 */
package com.alvevo.wedding.home.ui

import android.os.Bundle
import android.view.View
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.bralefen.baseui.feed.rlw.MvvmRlwFragment
import com.bralefen.baseui.permission.PermissionManager
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.PreferenceCacheManager
import com.bralefen.utils.LivingLog
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.friends.model.FriendLikeResult
import com.alvevo.wedding.home.viewmodel.RecommendViewModel
import com.alvevo.wedding.live.model.FeedBean
import com.alvevo.wedding.live.model.FeedTab
import com.alvevo.wedding.location.LocationInfo
import com.alvevo.wedding.location.LocationRequestListener
import com.alvevo.wedding.location.requestLocation
import com.alvevo.wedding.statistics.FragmentTimeTracer
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CityFemaleFragment : MvvmRlwFragment<FeedBean, RecommendAdapter, LinearLayoutManager, RecommendViewModel>(), MainFragFilter, TapRefreshListener {
    /**
     * Source tag read from the "arg_from" argument in onCreate and passed to the adapter; null
     * when no argument was given.
     */
    private var from: String? = null
    /**
     * Null until onViewCreated finds the panel, hence the safe calls wherever it is shown or
     * hidden.
     */
    private var permissionContainer: View? = null
    private val permissionManager = PermissionManager()

    private val locationListener = object : LocationRequestListener {
        override fun onLocationResult(info: LocationInfo?, firstAsk: Boolean) {
            // Only a result flagged firstAsk undoes the hidden state set in onViewCreated; other
            // results leave the views and data untouched.
            if (firstAsk) {
                recyclerListViewWrapper.visibility = View.VISIBLE
                permissionContainer?.visibility = View.GONE
                viewModel.refresh()
            }
        }
    }

    private fun shouldRequestLocationPermission(): Boolean {
        // True only while the flag is unset and permission is still missing; once
        // requestLocationPermission has run, onResume stops asking even if the user denied it.
        return !PreferenceCacheManager.getBoolean("isShowLocationPermissionRequest", false) && !permissionManager.hasLocationPermission(context)
    }

    private fun requestLocationPermission() {
        // With no context nothing is requested and the flag stays unset, so a later onResume will
        // try again.
        context?.apply {
            requestLocation(this, locationListener)
            PreferenceCacheManager.setBoolean("isShowLocationPermissionRequest", true)
        }
    }

    override fun onRecyclerViewCreated(recyclerView: RecyclerView) {
        super.onRecyclerViewCreated(recyclerView)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // attach from failing; onDetach undoes the registration.
        if (!EventBusManager.getInstance().eventBus.isRegistered(this)) {
            EventBusManager.getInstance().eventBus.register(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        from = arguments?.getString("arg_from")
    }

    override fun onDetach() {
        super.onDetach()
        if (EventBusManager.getInstance().eventBus.isRegistered(this)) {
            EventBusManager.getInstance().eventBus.unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(friendLikeResult: FriendLikeResult) {
        // Keeps the like state of cards for that uid in step with likes made elsewhere;
        // ThreadMode.MAIN delivers it on the main thread, where adapter updates belong.
        adapter.updateLikeState(friendLikeResult.uid, friendLikeResult.liked)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding stops and showing starts the browse timer, alongside onPause and onResume, which
        // stop and start the same trace key.
        if (hidden) {
            FragmentTimeTracer.stopTrace("city_feed_browse_time")
        } else {
            FragmentTimeTracer.startTrace("city_feed_browse_time")
        }
    }

    override fun onPause() {
        super.onPause()
        FragmentTimeTracer.stopTrace("city_feed_browse_time")
    }

    override fun onResume() {
        super.onResume()
        FragmentTimeTracer.startTrace("city_feed_browse_time")
        if (shouldRequestLocationPermission()) {
            requestLocationPermission()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model takes the enum ordinal as the tab id, so reordering FeedTab changes which
        // tab is requested.
        viewModel.setTabType(FeedTab.FEED_TAB_LOVER_CITY.ordinal)
        viewModel.setLocationEnabled(true)

        val clever = recyclerListViewWrapper.swipeToLoadLayout
        clever.background = null

        permissionContainer = view.findViewById(R.id.city_permission_container)
        val openPermissionBtn = view.findViewById<View>(R.id.city_permission_open_btn)!!
        openPermissionBtn.setOnClickListener {
            requestLocationPermission()
        }
        // INVISIBLE rather than GONE keeps the list's layout space while the panel covers it,
        // until the location listener reverses both.
        if (!permissionManager.hasLocationPermission(context)) {
            recyclerListViewWrapper.visibility = View.INVISIBLE
            permissionContainer?.visibility = View.VISIBLE
        }

        val parent = parentFragment
        if (parent is AppBarOffsetAware) {
            // Pull-to-refresh is only allowed while the parent's app bar offset is zero
            recyclerListViewWrapper.swipeToLoadLayout.setOutRefreshControll(object : SwipeToLoadLayout.OutRefreshControll {
                override fun canRefresh(): Boolean {
                    return parent.getAppBarOffset() == 0
                }
            })
        }
        LivingLog.e("city-frag", "onViewCreated")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_city
    }

    override fun createViewModel(): RecommendViewModel {
        return ViewModelProviders.of(this).get(RecommendViewModel::class.java)
    }

    override fun createAdapter(): RecommendAdapter {
        return RecommendAdapter(recyclerListViewWrapper, activity!!, from, false, false, true)
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun applyFilter(filter: Map<String, Any>) {
        viewModel.applyFilter(filter)
    }

    override fun onTapRefresh() {
        // Jumps to the first item with zero offset before refreshing, so the reloaded list is seen
        // from the top.
        layoutManager.scrollToPositionWithOffset(0, 0)
        recyclerListViewWrapper.refresh()
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String?): CityFemaleFragment {
            // onCreate reads the value back under the same key, so the two keys must match.
            val args = Bundle()
            args.putString("arg_from", from)
            val fragment = CityFemaleFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
