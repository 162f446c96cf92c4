package com.alvevo.wedding.home.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.alvevo.wedding.live.model.FeedsBean

/** One page of a recommend feed; params (cursor, count, tab, filter) go as the JSON body. */
class RecommendRequest(private val params: Map<String, Any>) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        return Uri.Builder().scheme("https").authority(HttpConstants.API_HOST)
            .path("/platform/v1/home/recommend")
    }

    override fun getPostBody(body: String?): String {
        return Gson().toJson(params)
    }

    override fun parseResponse(response: String?): FeedsBean? {
        return Gson().fromJson(response, FeedsBean::class.java)
    }
}
