/*
 * Builds the user card lookup. The params go into the query string of a fixed path on API_HOST,
 * and the answer is read into a UserCardBean.
 */
package com.alvevo.wedding.message.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.alvevo.wedding.message.model.UserCardBean
class UserCardRequest(private val params: Map<String, String>) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/message/user/card")
        // No getPostBody override exists here, so each map entry becomes one query parameter,
        // which Uri.Builder encodes.
        params.forEach { builder.appendQueryParameter(it.key, it.value.toString()) }
        return builder
    }

    /**
     * Gson returns null for a null or empty answer and throws on malformed JSON.
     */
    override fun parseResponse(response: String?): UserCardBean? {
        return Gson().fromJson(response, UserCardBean::class.java)
    }
}
