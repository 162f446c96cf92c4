package com.alvevo.wedding

import android.net.Uri
import com.bralefen.constants.HttpConstants

/**
 * Image addresses from the server are either full URLs or paths on the API host. A path is resolved
 * against HttpConstants.API_HOST; a URL with a scheme (http, https, file, res, content, asset) is kept.
 */
fun String?.toWDImageURL(): String {
    val url = this?.trim()
    if (url.isNullOrEmpty()) return ""
    if (url.startsWith("//")) return "https:$url"
    if (Uri.parse(url).scheme != null) return url
    return "https://" + HttpConstants.API_HOST + "/" + url.trimStart('/')
}
