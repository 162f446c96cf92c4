package com.alvevo.wedding.cp.request

import android.net.Uri
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.bralefen.constants.HttpConstants
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.request.CommonHttpRequest
import com.google.gson.Gson
import com.jujubyte.lib.net.HttpEngineFactory

/**
 * POST of a JSON body to /platform/v1/<path>; the answer's data is read into [type].
 */
class CPApiRequest<T>(private val path: String, private val params: Map<String, Any?>, private val type: Class<T>) :
    CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/$path")
        return builder
    }

    override fun getPostBody(body: String?): String = Gson().toJson(params)

    override fun parseResponse(response: String?): T? = Gson().fromJson(response, type)
}

/** Sends [CPApiRequest] and answers once with the bean or the failure. */
fun <T> cpPost(path: String, params: Map<String, Any?>, type: Class<T>, onResult: (Either<Failure.FailureCodeMsg, T>) -> Unit) {
    val engine = HttpEngineFactory.create()
    engine.setRequest(CPApiRequest(path, params, type))
    engine.setListener { _, response ->
        val data = response.getData()
        if (response.getStatusCode() == 200 && type.isInstance(data)) {
            @Suppress("UNCHECKED_CAST")
            onResult(Either.Right(data as T))
        } else {
            onResult(Either.Left(response.toFailureCodeMsg()))
        }
    }
    engine.execute()
}

/** Empty answer of the CP endpoints that only report success. */
class CPResultBean {
    var success: Boolean = true
}
