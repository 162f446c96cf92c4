package com.bralefen.baseui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralefen.baseui.immerse.ImmerseConfig
import com.bralefen.baseui.immerse.ImmerseUtil

/** Base of the app's screens: applies the screen's status-bar config, if it gives one; an immersive screen draws its own top bar, so it shows no action bar. */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getImmerseConfig()?.let {
            if (it.immerse) supportActionBar?.hide()
            ImmerseUtil.apply(window, it)
        }
    }

    protected open fun getImmerseConfig(): ImmerseConfig? = null
}
