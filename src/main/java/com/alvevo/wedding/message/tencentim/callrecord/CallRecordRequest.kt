/*
 * Builds an HTTPS request URL on the API host for the call-record path, appending every entry of
 * params as a query parameter, and turns the response text into a CallRecordBean with Gson.
 */
package com.alvevo.wedding.message.tencentim.callrecord

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import org.json.JSONException

class CallRecordRequest(private val params: Map<String, String>) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/message/link/record")

        params.forEach {
            builder.appendQueryParameter(it.key, it.value)
        }
        return builder
    }

    @Throws(JSONException::class)
    override fun parseResponse(json: String?): CallRecordBean? {
        // Gson returns null for a null or empty string, so the parsed result may be null.
        return Gson().fromJson(json, CallRecordBean::class.java)
    }
}
