package com.alvevo.wedding.home.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.alvevo.wedding.watch.bean.LiveBannerBean

/** The one-key recommend float of the main tab (its first item: icon and schema). */
class RecommendFloatRequest : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        return Uri.Builder().scheme("https").authority(HttpConstants.API_HOST)
            .path("/platform/v1/main/recommend_float")
    }

    override fun parseResponse(response: String?): LiveBannerBean? {
        return Gson().fromJson(response, LiveBannerBean::class.java)
    }
}
