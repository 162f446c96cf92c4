/*
 * Builds the profile list request from a numeric type and a uid. The response is parsed into the
 * nested ProfileListBean, which holds a list of uids.
 */
package com.alvevo.wedding.user.request

import android.net.Uri
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils

class ProfileListRequest(private val type: Int, private val uid: String) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/user/profile/list")
        // type is sent as its decimal string, for example 2 becomes "2".
        builder.appendQueryParameter("type", type.toString())
        builder.appendQueryParameter("uid", uid)
        return builder
    }

    override fun parseResponse(response: String?): ProfileListBean? = JSONUtils.fromJson(ProfileListBean::class.java, response)

    data class ProfileListBean(val uids: List<String>? = null)
}
