/*
 * Loads a paged feed of recommended users on top of RlwViewModel, in one of two modes. The default
 * mode builds its request from MainFragment's age filter. The other uses a map passed to
 * applyFilter, and loadMore keeps using it until refresh drops it. nextCursor is shared state:
 * refresh resets it, and each result stores the server's next cursor for the following loadMore.
 * The setters are read when a request is built and again when results are decorated, so they
 * should be set before loading. Results pass through pageOnResult, which updates the cursor,
 * optionally adds subtitles to user feeds, and then replaces or extends the list.
 */
package com.alvevo.wedding.home.viewmodel

import android.app.Application
import android.text.TextUtils
import com.bralefen.baseui.feed.rlw.PageListType
import com.bralefen.baseui.feed.rlw.RlwViewModel
import com.bralefen.baseui.feed.rlw.handlePageResult
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.kotlin.PageParamsAny
import com.bralefen.location.LocationLite
import com.alvevo.wedding.home.model.RecommendService
import com.alvevo.wedding.home.model.RecommendUseCase
import com.alvevo.wedding.home.ui.MainFragment
import com.alvevo.wedding.live.model.FeedBean
import com.alvevo.wedding.live.model.FeedTab
import com.alvevo.wedding.live.model.FeedsBean
import com.alvevo.wedding.live.model.UserFeedBean
import com.alvevo.wedding.location.Location
import com.alvevo.wedding.user.UserManager

class RecommendViewModel(application: Application) : RlwViewModel<FeedBean>(
    application
) {
    private var locationEnabled = false
    private var descEnabled = false
    private val recommendUseCase: RecommendUseCase = RecommendUseCase(RecommendService())
    private val pageSize = 20
    private var nextCursor = "0"
    /**
     * A non-null value switches loadMore to filtered paging.
     */
    private var appliedFilter: Map<String, Any>? = null
    private var tabType: Int = FeedTab.FEED_TAB_USER.ordinal
    private var showDistance = true

    fun setLocationEnabled(enabled: Boolean) {
        locationEnabled = enabled
    }

    fun setTabType(tabType: Int) {
        this.tabType = tabType
    }

    fun setShowDistance(show: Boolean) {
        showDistance = show
    }

    fun setDescEnabled(enabled: Boolean) {
        this.descEnabled = enabled
    }

    override fun loadMore() {
        // With a filter applied, the next page uses that filter and the stored cursor, and without
        // one it uses the age-based default params.
        val params = appliedFilter?.let { buildFilterParams(nextCursor, it) } ?: buildPageParams()
        recommendUseCase.run(params) { either ->
            pageOnResult(
                either, PageListType.APPEND
            )
        }
    }

    override fun refresh() {
        // Clearing both the cursor and the filter makes this request the first page of the default
        // mode.
        nextCursor = "0"
        appliedFilter = null
        recommendUseCase.run(buildPageParams()) { either ->
            pageOnResult(
                either, PageListType.REFRESH
            )
        }
    }

    private fun buildPageParams(): PageParamsAny {
        val params = PageParamsAny(nextCursor, pageSize)
        params.map.put("tab", tabType)
        val max = MainFragment.getFilterAgeMax()
        // A max age of 0 means no upper limit
        val end = if (max == 0) 99 else max
        val filter = HashMap<String, Any>()
        filter.put("min_age", MainFragment.getFilterAgeMin())
        filter.put("max_age", end)
        addLocationParams(filter)
        if (filter.isNotEmpty()) {
            params.map.put("filter", filter)
        }
        return params
    }

    fun applyFilter(filterParams: Map<String, Any>) {
        // The copy keeps later pages independent of changes the caller makes to its own map.
        appliedFilter = HashMap(filterParams)
        recommendUseCase.run(buildFilterParams("0", filterParams)) { either ->
            pageOnResult(
                either, PageListType.REFRESH
            )
        }
    }

    /** The page from cursor with the caller's filter keys and the location keys. */
    private fun buildFilterParams(cursor: String, filterParams: Map<String, Any>): PageParamsAny {
        val params = PageParamsAny(cursor, pageSize)
        params.map.put("tab", tabType)
        val filter = HashMap<String, Any>()
        filter.putAll(filterParams)
        addLocationParams(filter)
        if (filter.isNotEmpty()) {
            params.map.put("filter", filter)
        }
        return params
    }

    private fun pageOnResult(
        either: Either<Failure, FeedsBean>,
        type: PageListType
    ) {
        // The first lambda maps a successful page to its feed list and updates the shown list, and
        // the second reports whether the page carried any feeds.
        this.handlePageResult(
            either, type,
            { bean ->
                nextCursor = bean.next
                val list = buildFeedList(bean, type)
                // Replace the list on refresh, extend it on append
                when (type) {
                    PageListType.REFRESH -> setList(list)
                    // Append concatenates onto currentList(). Any other list type leaves the list
                    // untouched, though the cursor has already moved.
                    PageListType.APPEND -> setList(currentList() + list)
                    else -> {
                    }
                }
                list
            },
            { bean -> !bean.feeds.isNullOrEmpty() }
        )
    }

    private fun buildFeedList(bean: FeedsBean, type: PageListType): MutableList<FeedBean> {

        nextCursor = bean.next
        // This changes feed objects in place: liked users get sixin set, and every user feed gets
        // a recommendDesc subtitle built from the current flags.
        if (descEnabled) {
            for (feed in bean.feeds.orEmpty()) {
                if (feed is UserFeedBean) {
                    if (feed.user.is_liked == true) {
                        feed.user.sixin = true
                    }
                    feed.user.recommendDesc = buildSubtitle(
                        feed,
                        showDistance,
                        locationEnabled
                    )
                }
            }
        }

        return bean.feeds?.toMutableList() ?: mutableListOf()
    }

    private fun addLocationParams(filter: HashMap<String, Any>) {
        // Location keys are sent only when both flags are on. The location string is added only
        // when non-empty, while lat and lon are always added in that case.
        if (locationEnabled && showDistance) {
            val newLocationStr = Location.currentLocation()
            if (!TextUtils.isEmpty(newLocationStr)) {
                filter.put("location", newLocationStr)
            }
            filter.put("lat", LocationLite.getLatitude())
            filter.put("lon", LocationLite.getLongitude())
        }
    }

    private fun buildSubtitle(
        bean: UserFeedBean,
        showDistance: Boolean,
        locationEnabled: Boolean
    ): String {
        val parts: MutableList<String?> = mutableListOf()
        // count caps the subtitle: profession and height are added only while fewer than three
        // parts are present. For example, distance, age 28 and a marriage status fill three parts,
        // so profession and height are dropped. With no distance and age 0, the subtitle becomes
        // marriage, profession and height.
        var count = 0
        val user = bean.user
        if (showDistance && locationEnabled && !TextUtils.isEmpty(user.distance)) {
            parts.add(user.distance)
            count++
        }

        if ((user.age ?: 0)>0) {
            parts.add(user.age.toString() + "岁")
            count++
        }

        if ((user.marriage ?: 0)>0) {
            val marriageNames = UserManager.marriageNames()
            val marriageIndexMap = UserManager.marriageIndexMap()
            // If the map is null or lacks the value, index 0 is used, which is the same name shown
            // when marriage is unset.
            val marriageIndex: Int =
                marriageIndexMap?.get(user.marriage) ?: 0
            parts.add(marriageNames[marriageIndex])
        } else {
            val marriageNames = UserManager.marriageNames()
            parts.add(marriageNames[0])
        }
        // The marriage part is always added, so it counts in both branches.
        count++

        if (count < 3 && !TextUtils.isEmpty(user.profession)) {
            parts.add(user.profession)
            count++
        }

        if (count < 3 && (user.height ?:0)>0) {
            // Height does not raise count because it is the last optional part.
            parts.add(user.height.toString() + "cm")
        }

        return parts.joinToString(separator = " · ")
    }
}
