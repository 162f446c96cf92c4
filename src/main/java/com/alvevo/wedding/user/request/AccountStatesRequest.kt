/*
 * Builds the account states request for several users and parses the reply into AccountStatesBean,
 * which UserService hands back.
 */
package com.alvevo.wedding.user.request

import android.net.Uri
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.user.model.AccountStatesBean

class AccountStatesRequest(private val uids: List<String>) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/user/account/states")
        // All uids go in one parameter; for example, [a, b] gives the value "a,b", which
        // Uri.Builder encodes. An empty list sends an empty value.
        builder.appendQueryParameter("uids", uids.joinToString(","))
        return builder
    }

    override fun parseResponse(response: String?): AccountStatesBean? = JSONUtils.fromJson(AccountStatesBean::class.java, response)
}
