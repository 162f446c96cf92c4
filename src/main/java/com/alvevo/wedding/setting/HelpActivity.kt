package com.alvevo.wedding.setting

import android.os.Bundle
import android.webkit.WebView
import com.bralefen.constants.HttpConstants
import com.alvevo.wedding.base.SnackBarActivity

/** 帮助: the help page (H5 on the app's host). */
class HelpActivity : SnackBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        settingPage("帮助", web)
        web.loadUrl("https://${HttpConstants.API_HOST}/lover/help.html")
    }
}
