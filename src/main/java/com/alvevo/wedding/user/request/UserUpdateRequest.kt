/*
 * Builds the profile update request: the changed fields go as a JSON body, and the reply is parsed
 * into the UserDetailBean that UserDetailService hands back.
 */
package com.alvevo.wedding.user.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.user.model.UserDetailBean

class UserUpdateRequest(private val params: Map<String, Any?>) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        // There are no query parameters, because every field travels in the body.
        builder.path("/platform/v1/user/update")
        return builder
    }

    /**
     * The map keys become JSON names as given. For example, not_disturb=true gives
     * {"not_disturb":true}.
     */
    override fun getPostBody(body: String?): String = Gson().toJson(params)

    override fun parseResponse(response: String?): UserDetailBean? = JSONUtils.fromJson(UserDetailBean::class.java, response)
}
