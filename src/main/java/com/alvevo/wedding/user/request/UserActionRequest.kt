/*
 * Serves many user endpoints with one class: the caller supplies the path, the parameters and the
 * class to parse into. UserProfileViewModel and DialogViolation use it this way.
 */
package com.alvevo.wedding.user.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils

/** A user-side action or query at path: params go as query (GET) or JSON body (POST). */
class UserActionRequest<T>(
    private val path: String,
    private val params: Map<String, Any?>,
    private val resultClass: Class<T>,
    private val post: Boolean = false
) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path(path)
        // Null values are skipped and the rest are sent with toString. For example, live_id=null
        // is left out, and 5 is sent as "5".
        if (!post) params.forEach { (k, v) -> v?.let { builder.appendQueryParameter(k, it.toString()) } }
        return builder
    }

    /**
     * Built from params whether or not post is set. The body argument is ignored.
     */
    override fun getPostBody(body: String?): String = Gson().toJson(params)

    override fun parseResponse(response: String?): T? = JSONUtils.fromJson(resultClass, response)
}
