package com.alvevo.wedding.home.ui

import com.alvevo.wedding.cp.SayHelloResult

/** Clicks on a feed item header: the poster, the content and the say-hello button. */
interface FeedHeaderClickListener {
    fun onUserClick()
    fun onContentClick()
    fun onSayHelloClick(cb: (SayHelloResult) -> Unit)
}
