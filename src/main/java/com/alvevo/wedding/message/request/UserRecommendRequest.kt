/*
 * Builds the recommended-users call. It takes no parameters, so only the fixed path on API_HOST is
 * set, and the answer becomes a RecommendUserBean.
 */
package com.alvevo.wedding.message.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.alvevo.wedding.message.model.RecommendUserBean
class UserRecommendRequest : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/message/user/recommend")
        return builder
    }

    /**
     * A null or empty answer gives null, and malformed JSON throws.
     */
    override fun parseResponse(response: String?): RecommendUserBean? {
        return Gson().fromJson(response, RecommendUserBean::class.java)
    }
}
