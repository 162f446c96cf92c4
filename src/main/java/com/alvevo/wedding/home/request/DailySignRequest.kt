/*
 * Points the request at the daily sign path on the API host, adding no query or body, and parses
 * the JSON reply with Gson into a DailySignBean.
 */
package com.alvevo.wedding.home.request

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.alvevo.wedding.home.model.DailySignBean

/** Today's sign-in state and the days of the sign-in cycle. */
class DailySignRequest : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        return Uri.Builder().scheme("https").authority(HttpConstants.API_HOST)
            .path("/platform/v1/daily/sign")
    }

    /**
     * A null or empty reply gives null.
     */
    override fun parseResponse(response: String?): DailySignBean? {
        return Gson().fromJson(response, DailySignBean::class.java)
    }
}
