package com.alvevo.wedding.home.ui

/** EventBus event: seconds until the one-key recommend can be used again. */
class IMRecommendCountEvent(val count: Long)
