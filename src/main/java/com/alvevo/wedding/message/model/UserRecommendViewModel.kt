/*
 * Fetches one non-paged list of recommended users together with an optional text. refresh issues
 * the request, and the result is published as a single REFRESH page with no further pages,
 * alongside the text in textLiveData. On failure the message is shown as a toast and also posted
 * to pageFailure.
 */
package com.alvevo.wedding.message.model

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bralefen.baseui.feed.rlw.PageFailure
import com.bralefen.baseui.feed.rlw.PageList
import com.bralefen.baseui.feed.rlw.PageListType
import com.bralefen.baseui.feed.rlw.RlwViewModel
import com.bralefen.env.AppEnv
import com.bralefen.utils.LivingLog
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.message.request.UserRecommendRequest
import com.alvevo.wedding.user.model.UserItemBean
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.IHttpEngine
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

class UserRecommendViewModel(application: Application) :
    RlwViewModel<UserItemBean>(application) {

    val textLiveData = MutableLiveData<String>()

    private fun loadRecommendUsers() {
        val request = UserRecommendRequest()
        val engine: IHttpEngine = HttpEngineFactory.create()
        engine.setRequest(request)
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                LivingLog.debug(
                    "",
                    "---getFeeds---httpCode:" + response.statusCode + ",httpData:" + response.data
                )
                val httpData = response.data
                if (response.statusCode == 200 && httpData is RecommendUserBean) {
                    // A null user list becomes an empty page, and hasMore is always false because
                    // loadMore does nothing.
                    pageListLiveData.value = PageList(
                        httpData.user ?: emptyList(),
                        false,
                        PageListType.REFRESH
                    )
                    // An empty text leaves textLiveData at its previous value instead of clearing
                    // it.
                    if (!TextUtils.isEmpty(httpData.text)) {
                        textLiveData.value = httpData.text
                    }
                } else {
                    // The same message reaches the user as a toast and reaches observers through
                    // pageFailure.
                    val failure = response.toFailureCodeMsg()
                    ToastUtils.showToast(AppEnv.getContext(), failure.message)
                    pageFailure.value = PageFailure(
                        PageListType.REFRESH, failure
                    )
                }
            }
        })
        engine.execute()
    }

    /**
     * Each call starts a new request with no in-flight check, so overlapping responses each
     * overwrite the page in the order they arrive.
     */
    override fun refresh() {
        loadRecommendUsers()
    }

    override fun loadMore() {
      //没有分页
    }

}
