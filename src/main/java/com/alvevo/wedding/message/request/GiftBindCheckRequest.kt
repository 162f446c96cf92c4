/*
 * Builds the gift bind check. The params map is posted as a JSON body to a fixed path on API_HOST,
 * and the answer is read into a BindCheckBean.
 */
package com.alvevo.wedding.message.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.alvevo.wedding.gift.model.BindCheckBean

class GiftBindCheckRequest(private val params: Map<String, Any>) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/gift/bind/check")
        return builder
    }

    /** The params travel as one JSON object in the POST body. */
    override fun getPostBody(body: String?): String {
        // Replaces whatever body is passed in with the serialized params.
        return Gson().toJson(params)
    }

    /**
     * A null or empty answer yields null from Gson, and malformed JSON throws.
     */
    override fun parseResponse(response: String?): BindCheckBean? {
        return Gson().fromJson(response, BindCheckBean::class.java)
    }
}
