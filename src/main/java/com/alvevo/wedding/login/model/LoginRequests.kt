package com.alvevo.wedding.login.model

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils

/** The signed-in account (uid, token); the whole answer is the user info UserUtils keeps. */
data class LoginResultBean(val uid: String?, val token: String?)

/** One-key sign-in with the device's number; the answer is the account. */
class OneKeyLoginRequest : CommonHttpRequest() {
    override fun getUriBuilder(): Uri.Builder = Uri.Builder().scheme("https")
        .authority(HttpConstants.API_HOST).path("/platform/v1/login/onekey")

    override fun getPostBody(body: String?): String = Gson().toJson(mapOf("type" to "onekey"))

    override fun parseResponse(response: String?): LoginResultBean? = JSONUtils.fromJson(LoginResultBean::class.java, response)
}

/** Ends the session of the current token on the server. */
class LogoutRequest : CommonHttpRequest() {
    override fun getUriBuilder(): Uri.Builder = Uri.Builder().scheme("https")
        .authority(HttpConstants.API_HOST).path("/platform/v1/login/logout")

    override fun getPostBody(body: String?): String = "{}"

    override fun parseResponse(response: String?): String? = response
}
