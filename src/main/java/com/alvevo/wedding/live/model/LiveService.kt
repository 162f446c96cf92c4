package com.alvevo.wedding.live.model

import com.alvevo.wedding.cp.request.CPResultBean
import com.alvevo.wedding.cp.request.cpPost

/** Live-room presence of the signed-in user. */
class LiveService {
    companion object {
        /** Tells the server the user is online for live-room invites (called once after sign-in). */
        fun start() {
            cpPost("live/online", emptyMap(), CPResultBean::class.java) { }
        }
    }
}
