/*
 * Passes every response to onResult exactly once, as Right or Left.
 */
package com.alvevo.wedding.message.tencentim.sweet

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

/** Turns the answer of SweetListRequest into Right(list) or Left(failure). */
class SweetListCallback(
    private val onResult: (Either<Failure.FailureCodeMsg, SweetListBean>) -> Unit
) : RequestListener {
    override fun onResponse(request: IRequest?, response: IResponse) {
        val data = response.data
        // Only status 200 with data already parsed into a SweetListBean counts as success. Any
        // other status, or a 200 whose data is null or of another type, becomes a Left.
        if (response.statusCode == 200 && data is SweetListBean) {
            onResult(Either.Right(data))
        } else {
            onResult(Either.Left(response.toFailureCodeMsg()))
        }
    }
}
