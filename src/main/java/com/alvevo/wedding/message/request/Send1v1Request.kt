/*
 * Posts the given parameter map as a JSON body to the message IM path on the API host and parses
 * the reply into an IMIDBean through JSONUtils.
 */
package com.alvevo.wedding.message.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.message.model.IMIDBean

class Send1v1Request(private val requestParams: Map<String, Any>) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/message/im")
        return builder
    }

    /**
     * The incoming body argument is not used; the JSON comes only from requestParams.
     */
    override fun getPostBody(body: String?): String {
        val gson = Gson()
        return gson.toJson(requestParams)
    }

    override fun parseResponse(response: String?): IMIDBean? {
        return JSONUtils.fromJson(IMIDBean::class.java, response)
    }
}
