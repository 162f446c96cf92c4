/*
 * Fetches global properties over HTTP and reports them through the callback: Right with the
 * GlobalPropertyBean on success, Left with a failure code and message otherwise.
 */
package com.alvevo.wedding.config

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.jujubyte.lib.net.HttpEngineFactory

class GlobalPropertyService {

    fun getProperty(onResult: (Either<Failure.FailureCodeMsg, GlobalPropertyBean>) -> Unit) {
        val request = GlobalPropertyRequest()
        val httpEngine = HttpEngineFactory.create()
        httpEngine.setRequest(request)
        httpEngine.setListener { _, httpResponse ->
            if (httpResponse.getStatusCode() == 200 && httpResponse.getData() is GlobalPropertyBean) {
                onResult.invoke(Either.Right(httpResponse.getData() as GlobalPropertyBean))
            } else {
                onResult.invoke(Either.Left(httpResponse.toFailureCodeMsg()))
            }
        }
        httpEngine.execute()
    }
}
