/*
 * POSTs the target uid as a JSON body to the contact pay endpoint. The answer is parsed into a
 * ContactInfoBean holding phone, QQ and WeChat, and any of these may be null.
 */
package com.alvevo.wedding.contact

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils

/** Pays for (or, once paid, reads) the contact of target_uid. */
class PayContactRequest(private val targetUid: String) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/contact/pay")
        return builder
    }

    /**
     * The JSON body holds only the target_uid key, for example {"target_uid":"123"}.
     */
    override fun getPostBody(body: String?): String = Gson().toJson(mapOf("target_uid" to targetUid))

    override fun parseResponse(response: String?): ContactInfoBean? = JSONUtils.fromJson(ContactInfoBean::class.java, response)
}

/**
 * The shape PayContactFragment reads; it switches to the result view only when this parses.
 */
data class ContactInfoBean(
    val phone: String?,
    val qq: String?,
    val wechat: String?
)
