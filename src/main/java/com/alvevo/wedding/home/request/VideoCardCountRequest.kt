/*
 * Queries the video card count path on the API host and parses the reply with Gson into a
 * VideoCardCountBean, which MainViewModel.refreshVideoCardCount reads.
 */
package com.alvevo.wedding.home.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest

/** How many free video-call cards the user holds. */
class VideoCardCountRequest : CommonHttpRequest() {

    /**
     * count is null when the reply lacks it; MainViewModel then stores 0.
     */
    class VideoCardCountBean(val count: Long? = null)

    override fun getUriBuilder(): Uri.Builder {
        return Uri.Builder().scheme("https").authority(HttpConstants.API_HOST)
            .path("/platform/v1/cp/video_card/count")
    }

    override fun parseResponse(response: String?): VideoCardCountBean? {
        return Gson().fromJson(response, VideoCardCountBean::class.java)
    }
}
