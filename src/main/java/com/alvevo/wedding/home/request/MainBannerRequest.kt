/*
 * Requests the main banner path on the API host with no extra parameters and parses the JSON reply
 * with Gson into a LiveBannerBean.
 */
package com.alvevo.wedding.home.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.alvevo.wedding.watch.bean.LiveBannerBean

/** The home screen's lower-left activity banner. */
class MainBannerRequest : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        return Uri.Builder().scheme("https").authority(HttpConstants.API_HOST)
            .path("/platform/v1/main/banner")
    }

    override fun parseResponse(response: String?): LiveBannerBean? {
        // A null or empty reply yields null rather than an exception.
        return Gson().fromJson(response, LiveBannerBean::class.java)
    }
}
