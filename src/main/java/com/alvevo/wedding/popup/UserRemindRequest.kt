package com.alvevo.wedding.popup

import android.net.Uri
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.message.msgbean.MsgUserTrack2Bean
import com.alvevo.wedding.message.msgbean.MsgUserTrackBean

/** The user's recent reminders since `start` (s): old friends online, visitors, greetings. */
class UserRemindRequest(private val start: Long) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.authority(HttpConstants.API_HOST)
        builder.path("/platform/v1/user/remind")
        builder.appendQueryParameter("start", start.toString())
        return builder
    }

    override fun parseResponse(response: String?): UserRemindBean? = JSONUtils.fromJson(UserRemindBean::class.java, response)
}

data class UserRemindBean(
    val online: List<MsgUserTrackBean>?,
    val visitors: List<MsgUserTrackBean>?,
    val dashan: List<MsgUserTrack2Bean>?
)
