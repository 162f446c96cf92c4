package com.alvevo.wedding.message.tencentim.sweet

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest

/** The page of intimate friends from offset (a cursor, "0" first); query keys offset, count, target, old_level. */
class SweetListRequest(private val query: HashMap<String, Any>) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/message/sweet/list")
        query.forEach { builder.appendQueryParameter(it.key, it.value.toString()) }
        return builder
    }

    override fun parseResponse(response: String?): SweetListBean? {
        return Gson().fromJson(response, SweetListBean::class.java)
    }
}
