/*
 * Saves a remark name for another user in one request. The callback gets Right(true) on status 200
 * and a code-and-message failure for any other status.
 */
package com.alvevo.wedding.message.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.message.request.AliasRequest
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

class AliasService {
    /** Saves alias as this user's remark name for uid. */
    fun setAlias(uid: String, alias: String, onResult: (Either<Failure.FailureCodeMsg, Boolean>) -> Unit) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(AliasRequest(hashMapOf("target" to uid, "alias" to alias)))
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                // Only the status is checked and the response body is not read, so a success
                // always carries true.
                if (response.statusCode == 200) {
                    onResult(Either.Right(true))
                } else {
                    // The failure keeps the server's code and message for the caller to show.
                    onResult(Either.Left(response.toFailureCodeMsg()))
                }
            }
        })
        engine.execute()
    }
}
