package com.alvevo.wedding.dispatch

import android.app.Activity
import android.net.Uri
import com.bralefen.manager.LogManager
import com.bralefen.utils.JumpUtils

/**
 * Holds a link that came in from outside (e.g. WeChat) while the home screen was not running, and
 * routes it once the home screen is up. key is the action named in the link's path.
 */
object OfflineDispatchManager {
    private var pendingKey: String? = null
    private var pendingUrl: Uri? = null

    @JvmStatic
    fun dispatch(key: String, url: Uri) {
        LogManager.getInstance().log("offline_dispatch", "hold $key: $url")
        pendingKey = key
        pendingUrl = url
    }

    @JvmStatic
    fun dispatch(activity: Activity) {
        val url = pendingUrl ?: return
        LogManager.getInstance().log("offline_dispatch", "dispatch $pendingKey: $url")
        pendingKey = null
        pendingUrl = null
        JumpUtils.build(url.toString()).start(activity)
    }
}
