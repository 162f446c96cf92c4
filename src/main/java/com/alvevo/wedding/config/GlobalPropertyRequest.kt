/*
 * Builds the address of the global property endpoint on the shared API host, with no query
 * parameters, and parses the JSON answer into a GlobalPropertyBean.
 */
package com.alvevo.wedding.config

import android.net.Uri
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils

class GlobalPropertyRequest : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/config/property")
        return builder
    }

    /**
     * The raw response text goes straight to JSONUtils, so the bean's fields must match the
     * server's JSON keys.
     */
    override fun parseResponse(response: String?): GlobalPropertyBean? = JSONUtils.fromJson(GlobalPropertyBean::class.java, response)
}
