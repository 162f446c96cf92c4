/*
 * Shows the city feed of FeedBean items through RecommendViewModel and CityAdapter, with location,
 * descriptions and distances enabled when permission allows. Without location permission, the list
 * is hidden, distances are turned off and a permission panel is shown; the location listener
 * restores all of this and refreshes when a result comes with firstAsk set. A stored preference
 * flag limits the automatic request in onResume to one time, while the panel's button asks again
 * or, on restricted older devices, opens app settings. When the Dashan auto-play setting is on, a
 * scroll-listening controller is attached, and the adapter's refresh callback asks it to play a
 * visible item after a short delay. Like results from the EventBus, browse-time tracing, filters
 * and tap-to-top refresh are handled as well.
 */
package com.alvevo.wedding.home.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.bralefen.baseui.feed.RecyclerListViewWrapper
import com.bralefen.baseui.feed.rlw.MvvmRlwFragment
import com.bralefen.baseui.permission.PermissionManager
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.PreferenceCacheManager
import com.bralefen.utils.DeviceUtils
import com.bralefen.utils.LivingLog
import com.bralefen.utils.NotificationUtils
import com.bralefen.utils.ThreadUtils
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
import com.alvevo.wedding.user.UserManager
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CityFragment : MvvmRlwFragment<FeedBean, CityAdapter, RecyclerListViewWrapper.CleverLoadingLinearLayoutManagerStatic, RecommendViewModel>(), MainFragFilter, TapRefreshListener {
    private var from: String? = null
    private var permissionContainer: View? = null
    private val permissionManager = PermissionManager()
    /**
     * Created only when the Dashan auto-play setting is on; otherwise it stays null and the
     * delayed play step skips it.
     */
    private var autoPlayController: DashanAnimAutoPlayController? = null

    private val locationListener = object : LocationRequestListener {
        override fun onLocationResult(info: LocationInfo?, firstAsk: Boolean) {
            if (firstAsk) {
                // This is the only place distance display is switched back on after onViewCreated
                // turned it off for a missing permission.
                viewModel.setShowDistance(true)
                recyclerListViewWrapper.visibility = View.VISIBLE
                permissionContainer?.visibility = View.GONE
                viewModel.refresh()
            }
        }
    }

    private fun requestLocationPermission() {
        context?.apply {
            requestLocation(this, locationListener)
            PreferenceCacheManager.setBoolean("isShowLocationPermissionRequest", true)
        }
    }

    private fun shouldRequestLocationPermission(): Boolean {
        // True only while the preference flag is unset and permission is missing, so onResume
        // makes the automatic request once even if it is denied.
        return !PreferenceCacheManager.getBoolean("isShowLocationPermissionRequest", false) && !permissionManager.hasLocationPermission(context)
    }

    override fun onRecyclerViewCreated(recyclerView: RecyclerView) {
        super.onRecyclerViewCreated(recyclerView)
        if (UserManager.isDashanAutoPlayEnabled()) {
            // Added as a scroll listener on this recycler view, the controller receives its scroll
            // events; the adapter's refresh callback later asks it to play.
            autoPlayController = DashanAnimAutoPlayController(layoutManager)
            recyclerView.addOnScrollListener(autoPlayController!!)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // EventBus throws on a second registration of the same subscriber, so the check keeps a
        // repeated attach safe; onDetach removes it.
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
        // Runs on the main thread and updates the like state of cards for that uid after likes
        // made elsewhere.
        adapter.updateLikeState(friendLikeResult.uid, friendLikeResult.liked)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Pairs with onPause and onResume, which stop and start the same browse-time trace key.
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
        viewModel.setTabType(FeedTab.FEED_TAB_LOVER_CITY.ordinal)
        viewModel.setLocationEnabled(true)
        viewModel.setDescEnabled(true)

        val clever = recyclerListViewWrapper.swipeToLoadLayout
        clever.background = null

        permissionContainer = view.findViewById(R.id.city_permission_container)
        val openPermissionBtn = view.findViewById<View>(R.id.city_permission_open_btn)!!
        openPermissionBtn.setOnClickListener {
            // Below Android Q, on devices DeviceUtils reports as restricted, the button opens the
            // app settings screen instead of asking for location.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && DeviceUtils.isRestrictedPermissionDevice()) {
                NotificationUtils.openAppSettings()
            } else {
                requestLocationPermission()
            }
        }
        // Without permission, three things change together: the list goes INVISIBLE (still laid
        // out), the panel shows and distances are turned off, until a firstAsk result reverses all
        // three.
        if (!permissionManager.hasLocationPermission(context)) {
            recyclerListViewWrapper.visibility = View.INVISIBLE
            permissionContainer?.visibility = View.VISIBLE
            viewModel.setShowDistance(false)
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

    override fun createAdapter(): CityAdapter {
        return CityAdapter(recyclerListViewWrapper, activity!!, from, object : RecommendRefreshListener {
            override fun onRefresh() {
                // Waits 500 ms after a refresh before choosing a visible item to play; when
                // auto-play is off the controller is null and nothing plays.
                ThreadUtils.postDelayed(Runnable {
                    autoPlayController?.let {
                        val currentPlayView = recyclerListViewWrapper.recyclerView
                        it.playRandomVisible(currentPlayView)
                    }
                }, 500L)
            }
        })
    }

    override fun createLayoutManager(): RecyclerListViewWrapper.CleverLoadingLinearLayoutManagerStatic {
        return RecyclerListViewWrapper.CleverLoadingLinearLayoutManagerStatic(recyclerListViewWrapper, activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun applyFilter(filter: Map<String, Any>) {
        viewModel.applyFilter(filter)
    }

    override fun onTapRefresh() {
        // Jumps to the first item with zero offset before refreshing, so the reloaded list starts
        // at the top.
        layoutManager.scrollToPositionWithOffset(0, 0)
        recyclerListViewWrapper.refresh()
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String?): CityFragment {
            // onCreate reads the value back under the same "arg_from" key.
            val args = Bundle()
            args.putString("arg_from", from)
            val fragment = CityFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
