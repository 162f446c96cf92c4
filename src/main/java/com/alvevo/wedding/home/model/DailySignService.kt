/*
 * Fetches the daily sign-in state once per call and passes it to a callback as an Either. A 200
 * response carrying a DailySignBean becomes Right; any other response becomes Left with its status
 * code and error message.
 */
package com.alvevo.wedding.home.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.home.request.DailySignRequest
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener

class DailySignService {
    fun fetchDailySign(cb: (Either<Failure.FailureCodeMsg, DailySignBean>) -> Unit) {
        HttpEngineFactory.create()
            .setRequest(DailySignRequest())
            .setListener(RequestListener { _, response ->
                val data = response.getData()
                if (response.getStatusCode() == 200 && data is DailySignBean) {
                    cb(Either.Right(data))
                } else {
                    // A missing error message becomes an empty string, so a Left always carries a
                    // message.
                    cb(Either.Left(Failure.FailureCodeMsg(response.getStatusCode(), response.errorMessage() ?: "")))
                }
            })
            .execute()
    }
}
