/*
 * Builds the request URL on the API host, turns each entry of the given map into a query
 * parameter, and parses the response into an OnlineUserListBean with Gson.
 */
package com.alvevo.wedding.message.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.alvevo.wedding.message.model.OnlineUserListBean

class IMAccompanyRequest(private val accompanyParams: Map<String, String>) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/message/guide/accompanies")
        // An empty map adds no parameters, and entries are appended in the map's iteration order.
        accompanyParams.entries.forEach {
            builder.appendQueryParameter(it.key, it.value)
        }
        return builder
    }

    override fun parseResponse(response: String?): OnlineUserListBean? {
        return Gson().fromJson(response, OnlineUserListBean::class.java)
    }
}
