/*
 * Holds paged call-record list state. refresh resets the offset to "0" and replaces the list;
 * loadMore requests from the stored offset and appends. Each response's next value becomes the
 * offset for the following request. handlePageResult, given CallRecordHasMore, uses the bean's
 * more flag to decide whether paging continues.
 */
package com.alvevo.wedding.message.tencentim.callrecord

import android.app.Application
import com.bralefen.baseui.feed.rlw.PageListType
import com.bralefen.baseui.feed.rlw.RlwViewModel
import com.bralefen.baseui.feed.rlw.handlePageResult
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure

class CallRecordViewModel(application: Application) : RlwViewModel<CallRecordItemBean>(application) {
    private val service = CallRecordService()
    private var nextOffset = "0"

    private fun parseHistory(bean: CallRecordBean, type: PageListType): List<CallRecordItemBean> {
        nextOffset = bean.next
        // A null history yields an empty list, so a page with no records still completes normally.
        return bean.history?.toMutableList() ?: mutableListOf()
    }

    private fun pageOnResult(either: Either<Failure.FailureCodeMsg, CallRecordBean>, type: PageListType) {
        handlePageResult(
            either,
            type,
            {
                nextOffset = it.next
                val list = parseHistory(it, type)
                when (type) {
                    PageListType.REFRESH -> setList(list)
                    // Builds a new list from the current items plus the page; for example, 20
                    // shown plus 20 fetched gives 40.
                    PageListType.APPEND -> setList(currentList() + list)
                    else -> {

                    }
                }
                // The page itself is returned to handlePageResult, separately from the list set
                // above.
                list
            },
            CallRecordHasMore.INSTANCE,
        )
    }

    override fun loadMore() {
        service.getCallRecord(nextOffset) {
            pageOnResult(it, PageListType.APPEND)
        }
    }

    override fun refresh() {
        // Resetting before the call makes refresh start from the first page even after earlier
        // loadMore calls advanced nextOffset.
        nextOffset = "0"
        service.getCallRecord(nextOffset) {
            pageOnResult(it, PageListType.REFRESH)
        }
    }
}
