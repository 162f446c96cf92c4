/*
 * Defines the first-charge check request at /platform/v1/charge/first_charge/check on
 * HttpConstants.API_HOST and parses its reply into the nested FirstChargeBean.
 */
package com.alvevo.wedding.wallet.request

import android.net.Uri
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils

class FirstChargeCheckRequest() : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/charge/first_charge/check")
        return builder
    }

    override fun parseResponse(response: String?): FirstChargeBean? = JSONUtils.fromJson(FirstChargeBean::class.java, response)

    /**
     * first_charge is nullable, and FirstChargeCheckService compares it with true, so a null value
     * counts the same as false.
     */
    data class FirstChargeBean(val first_charge: Boolean? = null)
}
