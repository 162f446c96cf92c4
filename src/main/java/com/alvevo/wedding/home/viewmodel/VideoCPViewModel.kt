package com.alvevo.wedding.home.viewmodel

import android.app.Application
import com.bralefen.baseui.feed.rlw.PageListType
import com.bralefen.baseui.feed.rlw.RlwViewModel
import com.bralefen.baseui.feed.rlw.handlePageResult
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.kotlin.PageParamsAny
import com.alvevo.wedding.home.model.RecommendService
import com.alvevo.wedding.home.model.RecommendUseCase
import com.alvevo.wedding.live.model.FeedBean
import com.alvevo.wedding.live.model.FeedTab
import com.alvevo.wedding.live.model.FeedsBean

/** Pages of the 1v1 video feed of one tab, 20 at a time, continued from the last cursor. */
class VideoCPViewModel(application: Application) : RlwViewModel<FeedBean>(application) {
    private val useCase = RecommendUseCase(RecommendService())
    private val pageSize = 20
    private var nextCursor = "0"
    private var tab = FeedTab.FEED_TAB_1V1.ordinal

    fun initTab(tab: Int) {
        this.tab = tab
    }

    override fun refresh() {
        nextCursor = "0"
        load(PageListType.REFRESH)
    }

    override fun loadMore() {
        load(PageListType.APPEND)
    }

    private fun load(type: PageListType) {
        val params = PageParamsAny(nextCursor, pageSize)
        params.map["tab"] = tab
        useCase.run(params) { either -> onResult(either, type) }
    }

    private fun onResult(either: Either<Failure, FeedsBean>, type: PageListType) {
        handlePageResult(either, type, { bean ->
            nextCursor = bean.next ?: nextCursor
            val list = bean.feeds.orEmpty()
            setList(if (type == PageListType.APPEND) currentList() + list else list)
            list
        }, { bean -> !bean.feeds.isNullOrEmpty() })
    }
}
