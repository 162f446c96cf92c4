/*
 * Calls two user-card endpoints: a request for the paid-message guide whose response is not used,
 * and a fetch that returns a UserCardBean or a failure as an Either. Each call builds its own
 * engine, and the only shared state is the loading flag of the guide request.
 */
package com.alvevo.wedding.message.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.message.request.PayMessageGuideRequest
import com.alvevo.wedding.message.request.UserCardRequest
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.IHttpEngine
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

class UserCardService {
    /**
     * While a guide request is in flight, further sendPayMessageGuide calls are dropped; the flag
     * clears on any response, success or not.
     */
    private var loading = false

    fun sendPayMessageGuide(uid: String) {
        if (loading) {
            return
        }
        loading = true

        val paramsMap = hashMapOf<String, String>()
        paramsMap["target"] = uid
        val request = PayMessageGuideRequest(paramsMap)
        val engine : IHttpEngine = HttpEngineFactory.create()
        engine.setRequest(request)
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                loading = false
            }
        })
        engine.execute()
    }

    fun getUserCard(uid: String, onResult: (Either<Failure.FailureCodeMsg, UserCardBean>) -> Unit) {
        val paramsMap = hashMapOf<String, String>()
        paramsMap["identity"] = uid
        val request = UserCardRequest(paramsMap)
        val engine : IHttpEngine = HttpEngineFactory.create()
        engine.setRequest(request)
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                val httpData = response.data
                // Right only for HTTP 200 with a UserCardBean body; anything else, including a 200
                // with another body, becomes Left via toFailureCodeMsg.
                if (response.statusCode == 200 && httpData is UserCardBean) {
                    onResult(Either.Right(httpData))
                } else {
                    onResult(Either.Left(response.toFailureCodeMsg()))
                }
            }
        })
        engine.execute()
    }
}
