package com.bralefen.baseui.immerse

/** How a screen meets the status bar: drawn behind it (immerse), with dark icons (lightStatusBar), its colour. */
class ImmerseConfig(val immerse: Boolean, val lightStatusBar: Boolean, val statusBarColor: Int)
