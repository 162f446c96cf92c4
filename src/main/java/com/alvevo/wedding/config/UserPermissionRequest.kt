/*
 * Sends the caller's key map as a JSON POST body to the user permission endpoint and parses the
 * reply into a UserPermissionBean, whose value holds the answers.
 */
package com.alvevo.wedding.config

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils

/** POSTs the keys asked for; the answer holds their values. */
class UserPermissionRequest(private val params: MutableMap<String, Any>) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/user/permission")
        return builder
    }

    /**
     * The JSON body is the params map given at construction, serialized by a fresh Gson on each
     * call.
     */
    override fun getPostBody(body: String?): String = Gson().toJson(params)

    override fun parseResponse(response: String?): UserPermissionBean? = JSONUtils.fromJson(UserPermissionBean::class.java, response)
}
