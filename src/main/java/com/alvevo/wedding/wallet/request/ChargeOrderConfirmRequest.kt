/*
 * Defines the request that confirms a charge order: the URL points at
 * /platform/v1/charge/order/confirm on HttpConstants.API_HOST, the five constructor values travel
 * as a JSON post body, and the reply comes back as plain text.
 */
package com.alvevo.wedding.wallet.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest

class ChargeOrderConfirmRequest(private val order_id: String, private val type: Int, private val pack_id: String?, private val rmb: Long?, private val from: String) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/charge/order/confirm")
        return builder
    }

    /**
     * Gson writes the map as one JSON object keyed order_id, type, pack_id, rmb and from; under
     * Gson's default null handling a null pack_id or rmb is left out rather than sent as null.
     */
    override fun getPostBody(body: String?): String = Gson().toJson(mapOf("order_id" to order_id, "type" to type, "pack_id" to pack_id, "rmb" to rmb, "from" to from))

    /**
     * The body is returned unparsed, so callers receive the response text itself.
     */
    override fun parseResponse(response: String?): Any? = response
}
