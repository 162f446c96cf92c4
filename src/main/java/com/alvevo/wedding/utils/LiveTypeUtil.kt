package com.alvevo.wedding.utils

import com.alvevo.wedding.live.model.LiveTypeBean

/** A one-to-one exclusive room, video or voice. */
fun isExclusiveLive(liveType: Int?): Boolean =
    liveType == LiveTypeBean.LIVE_TYPE_EXCLUSIVE.value || liveType == LiveTypeBean.LIVE_TYPE_EXCLUSIVE_VOICE.value

/** A party room (嗨聊派对). */
fun isProomLive(liveType: Int?): Boolean = liveType == LiveTypeBean.LIVE_TYPE_GROUP.value
