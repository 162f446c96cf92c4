/*
 * Supplies the address and the parsing for the global config request: https on the API host at
 * /platform/v1/config/global, with the JSON reply read into a GlobalConfigBean.
 */
package com.alvevo.wedding.config

import android.net.Uri
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils

class GlobalConfigRequest : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/config/global")
        return builder
    }

    override fun parseResponse(response: String?): GlobalConfigBean? = JSONUtils.fromJson(GlobalConfigBean::class.java, response)
}
