/*
 * Defines the wallet balance request by overriding two CommonHttpRequest hooks: getUriBuilder
 * gives an https URL on HttpConstants.API_HOST with path /platform/v1/wallet/balance and no query,
 * and parseResponse turns the body into a WalletBalanceBean through JSONUtils.
 */
package com.alvevo.wedding.wallet.request

import android.net.Uri
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.wallet.model.WalletBalanceBean

class BalanceRequest() : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/wallet/balance")
        return builder
    }

    override fun parseResponse(response: String?): WalletBalanceBean? = JSONUtils.fromJson(WalletBalanceBean::class.java, response)
}
