package com.alvevo.wedding.home.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.kotlin.PageParamsAny
import com.alvevo.wedding.live.model.FeedsBean

/** Runs a feed page request with the page params (cursor, size and the caller's keys such as tab and filter). */
class RecommendUseCase(private val service: RecommendService) {
    fun run(params: PageParamsAny, cb: (Either<Failure, FeedsBean>) -> Unit) {
        service.getRecommend(params.map, cb)
    }
}
