package com.bralefen.baseui.feed.rlw

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure

/** Whether a page replaces the list (REFRESH) or is added after it (APPEND). */
enum class PageListType { REFRESH, APPEND }

/** One page of a list: its items, whether another follows and how it joins the list. */
data class PageList<T>(val list: List<T>, val hasMore: Boolean, val type: PageListType)

/** A page that failed to load. */
data class PageFailure(val type: PageListType, val failure: Failure)

/**
 * Posts the result of a page request: on success the page onSuccess makes of the answer (after it has updated
 * the model's list), with hasMore of the answer; on failure the failure.
 */
fun <T, F : Failure, R> RlwViewModel<T>.handlePageResult(
    either: Either<F, R>,
    type: PageListType,
    onSuccess: (R) -> List<T>,
    hasMore: (R) -> Boolean
) {
    either.either({ failure -> pageFailure.setValue(PageFailure(type, failure)) }) { answer ->
        pageListLiveData.setValue(PageList(onSuccess(answer), hasMore(answer), type))
    }
}
