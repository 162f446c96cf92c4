/*
 * Builds the HTTPS address of the CP match status endpoint on the shared API host and turns the
 * response text into a CPMatchStatusBean with Gson.
 */
package com.alvevo.wedding.cp.request

import android.net.Uri
import com.alvevo.wedding.cp.model.CPMatchStatusBean
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.google.gson.Gson

class CPMatchStatusRequest : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/cp/match/status")
        return builder
    }

    /**
     * A new Gson is made on each call. A null response gives null, and malformed JSON makes Gson
     * throw.
     */
    override fun parseResponse(response: String?): CPMatchStatusBean? =
        Gson().fromJson(response, CPMatchStatusBean::class.java)
}
