/*
 * Defines the charge packets request: all three constructor values go into the URL query rather
 * than a body, and the reply is parsed by JSONUtils into a ChargePacketsBean.
 */
package com.alvevo.wedding.wallet.request

import android.net.Uri
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.wallet.model.ChargePacketsBean

class ChargePacketsRequest(private val pack_id: String?, private val scene: String?, private val mode: Int?) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/charge/packets")
        // Each parameter is appended only when non-null, so pack_id "a1" with scene and mode null
        // yields /platform/v1/charge/packets?pack_id=a1; an empty string is still appended.
        pack_id?.let { builder.appendQueryParameter("pack_id", it.toString()) }
        scene?.let { builder.appendQueryParameter("scene", it.toString()) }
        mode?.let { builder.appendQueryParameter("mode", it.toString()) }
        return builder
    }

    override fun parseResponse(response: String?): ChargePacketsBean? = JSONUtils.fromJson(ChargePacketsBean::class.java, response)
}
