package com.alvevo.wedding.home.ui

/** A tab page that scrolls to its top and reloads when its tab is tapped again. */
interface TapRefreshListener {
    fun onTapRefresh()
}
