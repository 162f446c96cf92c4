package com.bralefen.baseui.immerse

import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.ViewCompat

object ImmerseUtil {
    @JvmStatic
    fun setStatusBarColor(window: Window, color: Int) {
        window.statusBarColor = color
    }

    /** Applies a screen's config to its window. */
    @JvmStatic
    fun apply(window: Window, config: ImmerseConfig) {
        window.statusBarColor = config.statusBarColor
        var flags = window.decorView.systemUiVisibility
        if (config.immerse) flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        flags = if (config.lightStatusBar) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        window.decorView.systemUiVisibility = flags
    }
}

/** Keeps the view clear of the status bar in an immersive screen: its top margin follows the system inset. */
fun applyMarginWindowInsets(view: View) {
    val baseTop = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = baseTop + insets.systemWindowInsetTop
            v.layoutParams = it
        }
        insets
    }
    ViewCompat.requestApplyInsets(view)
}
