package com.alvevo.wedding.h5

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bralefen.utils.JumpUtils

/**
 * The app's WebView for its H5 pages: JavaScript and DOM storage on; http(s) links load in place,
 * any other scheme (the app's own links) is routed to the screen it names.
 */
@SuppressLint("SetJavaScriptEnabled")
class CommonWebView(context: Context) : WebView(context) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                route(request.url)

            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = route(Uri.parse(url))
        }
    }

    private fun route(uri: Uri): Boolean {
        val scheme = uri.scheme ?: return false
        if (scheme == "http" || scheme == "https") return false
        val activity = context as? Activity ?: return false
        JumpUtils.build(uri.toString()).start(activity)
        return true
    }
}
