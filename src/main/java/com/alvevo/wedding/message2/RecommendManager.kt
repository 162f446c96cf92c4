package com.alvevo.wedding.message2

/**
 * Runs the chat-recommend limits of RecommendChatManager while the main screen is up: started by
 * MainActivity, refreshed after each sent 1v1 message, held back while a CP call page is open.
 */
object RecommendManager {
    private var started = false
    private var active = true
    private var inCPCallPage = false

    fun start() {
        started = true
        active = true
        RecommendChatManager.initData()
    }

    fun stop() {
        started = false
        clear()
    }

    fun clear() {
        RecommendChatManager.resetLimits()
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setInCPCallPage(isInCPCallPage: Boolean) {
        inCPCallPage = isInCPCallPage
        if (!isInCPCallPage) refreshRecommend()
    }

    fun refreshRecommend() {
        if (started && active && !inCPCallPage) {
            RecommendChatManager.recheck()
        }
    }
}
