package com.alvevo.wedding.home.model

/** Where an activity banner is shown; sent to the server as the ordinal. */
enum class ActivityBannerSource {
    ACTIVITY_BANNER_SOURCE_IM_CALL,
    ACTIVITY_BANNER_SOURCE_MINE,
    ACTIVITY_BANNER_SOURCE_IM_INNER
}
