/*
 * Posts the caller's map to /platform/v1/dot/report on HttpConstants.API_HOST and reads the reply
 * into a CPResultBean with Gson directly.
 */
package com.alvevo.wedding.watch.request

import android.net.Uri
import com.alvevo.wedding.cp.request.CPResultBean
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.google.gson.Gson

/** Reports user state items (e.g. {"items": {"busy": true}}). */
class DotReportRequest(private val extra: HashMap<String, Any>) : CommonHttpRequest() {
    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/dot/report")
        return builder
    }

    /**
     * The HashMap is serialized as given, so a nested map becomes a nested JSON object; the body
     * argument is not used.
     */
    override fun getPostBody(body: String?): String = Gson().toJson(extra)

    /**
     * Gson returns null for a null or empty body and throws JsonSyntaxException on malformed JSON.
     */
    override fun parseResponse(response: String?): CPResultBean? = Gson().fromJson(response, CPResultBean::class.java)
}
