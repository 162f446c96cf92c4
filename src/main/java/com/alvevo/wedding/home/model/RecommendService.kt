/*
 * Posts the feed params as a RecommendRequest and turns the reply into an Either: Right with the
 * FeedsBean on a 200 status, Left with the status code and error message otherwise.
 */
package com.alvevo.wedding.home.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.home.request.RecommendRequest
import com.alvevo.wedding.live.model.FeedsBean
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener

/** Fetches one page of a recommend feed. */
class RecommendService {
    fun getRecommend(params: Map<String, Any>, cb: (Either<Failure, FeedsBean>) -> Unit) {
        HttpEngineFactory.create()
            .setRequest(RecommendRequest(params))
            .setListener(RequestListener { _, response ->
                val data = response.getData()
                // A 200 reply whose body is not a FeedsBean also goes to Left with code 200; a
                // missing error message becomes an empty string.
                if (response.getStatusCode() == 200 && data is FeedsBean) {
                    cb(Either.Right(data))
                } else {
                    cb(Either.Left(Failure.FailureCodeMsg(response.getStatusCode(), response.errorMessage() ?: "")))
                }
            })
            .execute()
    }
}
