/*
 * Drives a repeating heartbeat on the main thread. start sends the first beat at once, and each
 * beat schedules the next one. stopHeartBeat clears the link id and any pending beats, so a beat
 * that is already queued returns early.
 */
package com.alvevo.wedding.cp.model

import android.os.Handler
import android.os.Looper
import com.alvevo.wedding.cp.request.CPResultBean
import com.alvevo.wedding.cp.request.cpPost

/**
 * While a link is up (male side), reports every [INTERVAL] ms the link state read from the listener.
 */
class CPHeartBeatManager(private val listener: CPHeartBeatListener) {
    private val handler = Handler(Looper.getMainLooper())
    private var linkId: String? = null

    private val beat = object : Runnable {
        override fun run() {
            val id = linkId ?: return
            cpPost("cp/link/heartbeat", mapOf("link_id" to id, "status" to listener.getHeartBeatValue()),
                CPResultBean::class.java) { }
            handler.postDelayed(this, INTERVAL)
        }
    }

    fun start(linkId: String) {
        // Removing pending beats first keeps a second start from running two beat chains at once.
        handler.removeCallbacks(beat)
        this.linkId = linkId
        beat.run()
    }

    fun stopHeartBeat() {
        linkId = null
        handler.removeCallbacks(beat)
    }

    companion object {
        const val INTERVAL = 10_000L
    }
}
