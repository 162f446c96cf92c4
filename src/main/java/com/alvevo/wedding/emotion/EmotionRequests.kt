package com.alvevo.wedding.emotion

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils

data class EmotionBean(val id: String?, val name: String?, val url: String?)

data class EmotionListBean(val list: List<EmotionBean>?)

/** The emotions a user can send in a call. */
class EmotionListRequest : CommonHttpRequest() {
    override fun getUriBuilder(): Uri.Builder = Uri.Builder().scheme("https")
        .authority(HttpConstants.API_HOST).path("/platform/v1/emotion/list")

    override fun parseResponse(response: String?): EmotionListBean? = JSONUtils.fromJson(EmotionListBean::class.java, response)
}

/** Sends emotion id to uid in the call linkId; the other side gets it as an IM emotion message. */
class EmotionSendRequest(private val linkId: String, private val id: String, private val uid: String?) : CommonHttpRequest() {
    override fun getUriBuilder(): Uri.Builder = Uri.Builder().scheme("https")
        .authority(HttpConstants.API_HOST).path("/platform/v1/emotion/send")

    override fun getPostBody(body: String?): String =
        Gson().toJson(mapOf("link_id" to linkId, "emotion_id" to id, "target_uid" to (uid ?: "")))

    override fun parseResponse(response: String?): String? = response
}
