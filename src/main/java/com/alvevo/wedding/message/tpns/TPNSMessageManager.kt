package com.alvevo.wedding.message.tpns

import android.content.IntentFilter
import com.bralefen.env.AppEnv

/** Push: routes the push service's notification feedback (clicks) to TPNSMessageReceiver. */
object TPNSMessageManager {
    /** The broadcast the push service sends for notification feedback. */
    const val ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK"

    private var receiver: TPNSMessageReceiver? = null

    /** Registers the receiver once, for the rest of the process. */
    fun init() {
        if (receiver != null) return
        receiver = TPNSMessageReceiver().also {
            AppEnv.getContext().registerReceiver(it, IntentFilter(ACTION_FEEDBACK))
        }
    }
}
