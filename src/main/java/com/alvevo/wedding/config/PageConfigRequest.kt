package com.alvevo.wedding.config

import android.net.Uri
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest

/** The answer is kept as its JSON text: PageConfigService parses it and caches the text. */
class PageConfigRequest(private val params: HashMap<String, String>) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/config/page")
        params.entries.forEach { builder.appendQueryParameter(it.key, it.value) }
        return builder
    }

    override fun parseResponse(response: String?): String? = response
}
