/*
 * Defines the discount card request: an https URL on HttpConstants.API_HOST at
 * /platform/v1/wallet/discount_card with no query or body override, and a reply parsed by
 * JSONUtils into a DiscountCardBean.
 */
package com.alvevo.wedding.wallet.request

import android.net.Uri
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.wallet.model.DiscountCardBean

class GetDiscountCardRequest() : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/wallet/discount_card")
        return builder
    }

    override fun parseResponse(response: String?): DiscountCardBean? = JSONUtils.fromJson(DiscountCardBean::class.java, response)
}
