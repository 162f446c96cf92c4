package com.alvevo.wedding.home.ui

/** Told after a feed adapter has taken a refreshed list. */
interface RecommendRefreshListener {
    fun onRefresh()
}
