package com.alvevo.wedding.home.ui

import com.alvevo.wedding.live.model.UserFeedBean

/** Receives taps on a user row of a recommend feed. */
interface RecommendClickListener {
    fun onUserClick(feed: UserFeedBean?)
}
