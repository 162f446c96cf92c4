/*
 * Turns the response to a greeting delete into an Either: a 200 status gives back the id the
 * listener was built with, and any other status gives a FailureCodeMsg.
 */
package com.alvevo.wedding.user.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

/** Hands back the deleted greeting's id on success. */
class DeleteGreetListener(
    private val onResult: (Either<Failure.FailureCodeMsg, String>) -> Unit,
    private val id: String
) : RequestListener {
    override fun onResponse(request: IRequest?, response: IResponse?) {
        // The response body is never read, so success carries only the id given at construction.
        if (response?.getStatusCode() == 200) onResult(Either.Right(id)) else onResult(Either.Left(response!!.toFailureCodeMsg()))
    }
}
