/*
 * Defines the request that creates a charge order: the URL is /platform/v1/charge/order/create on
 * HttpConstants.API_HOST, the constructor values are posted as JSON, and the reply is parsed by
 * JSONUtils into a ChargeOrderResultBean.
 */
package com.alvevo.wedding.wallet.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.wallet.model.ChargeOrderResultBean

class ChargeOrderCreateRequest(private val pack_id: String?, private val rmb: Long, private val type: Int, private val scene: String?, private val mode: Int?) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/charge/order/create")
        return builder
    }

    /**
     * rmb and type are non-null, so both are always written, while null pack_id, scene or mode
     * drop out under Gson's default null handling; for example rmb 600 and type 1 with the other
     * three null give {"rmb":600,"type":1}.
     */
    override fun getPostBody(body: String?): String = Gson().toJson(mapOf("pack_id" to pack_id, "rmb" to rmb, "type" to type, "scene" to scene, "mode" to mode))

    override fun parseResponse(response: String?): ChargeOrderResultBean? = JSONUtils.fromJson(ChargeOrderResultBean::class.java, response)
}
