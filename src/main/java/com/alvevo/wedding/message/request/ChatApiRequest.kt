package com.alvevo.wedding.message.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest

/**
 * A chat-screen call to /platform/v1/message/<path>: params go in the query (GET) or as a JSON
 * POST body; the answer is read as resultType (or kept as text without one).
 */
class ChatApiRequest(
    private val path: String,
    private val params: Map<String, Any>,
    private val isPost: Boolean,
    private val resultType: Class<*>?
) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/message/$path")
        if (!isPost) {
            params.forEach { builder.appendQueryParameter(it.key, it.value.toString()) }
        }
        return builder
    }

    override fun getPostBody(body: String?): String? {
        return if (isPost) Gson().toJson(params) else body
    }

    override fun parseResponse(response: String?): Any? {
        return if (resultType == null) response else Gson().fromJson(response, resultType)
    }
}
