/*
 * Sends a named statistics dot: the name becomes the last path segment, and the params map is
 * serialized with Gson as the body, ignoring the body passed in.
 */
package com.alvevo.wedding.home.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest

/** A statistics dot posted to /platform/v1/dot/<name>; the answer may carry a message. */
class DotRequest(private val name: String, private val params: Map<String, Any>) : CommonHttpRequest() {

    /**
     * msg stays null when the reply has no msg field.
     */
    class DotResultBean(val msg: String? = null)

    override fun getUriBuilder(): Uri.Builder {
        return Uri.Builder().scheme("https").authority(HttpConstants.API_HOST)
            .path("/platform/v1/dot/$name")
    }

    override fun getPostBody(body: String?): String {
        return Gson().toJson(params)
    }

    override fun parseResponse(response: String?): DotResultBean? {
        return Gson().fromJson(response, DotResultBean::class.java)
    }
}
