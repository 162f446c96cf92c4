/*
 * Counts distinct user ids inside a time window and sends one busy report when their number
 * reaches a limit set by the server. initData loads the window length, converting seconds to
 * milliseconds, and the limit from the global property call. Until a nonzero window arrives,
 * recordUser does nothing. The window start, the id set and the reporting flag are shared fields
 * that persist across calls. The flag stops a second report from starting while a request is still
 * outstanding.
 */
package com.alvevo.wedding.message2

import android.os.SystemClock
import com.bralefen.manager.LogManager
import com.alvevo.wedding.config.GlobalPropertyService
import com.alvevo.wedding.watch.request.DotReportRequest
import com.jujubyte.lib.net.HttpEngineFactory

object ChatBusyManager {
    private var windowStart = 0L
    private val busyUids = hashSetOf<String>()

    private var timeWindow = 0L
    private var busyLimit = 0

    private var reporting = false

    fun initData() {
        GlobalPropertyService().getProperty { result ->
            result.either({}, {
                LogManager.getInstance().log("chat-busy", "busy:${it.busy}")
                it.busy?.let { busy ->
                    busy.time?.let { time -> timeWindow = time * 1000L }
                    busy.limit?.let { limit -> busyLimit = limit }
                }
            })
        }
    }

    // Reports "busy" once enough distinct users are seen within the configured time window
    fun recordUser(uid: String) {
        // A zero window means the configuration has not supplied one, so nothing is tracked.
        if (timeWindow == 0L) {
            return
        }
        if (windowStart == 0L) {
            windowStart = SystemClock.elapsedRealtime()
        }
        busyUids.add(uid)
        val now = SystemClock.elapsedRealtime()
        val gap = now - windowStart
        // Example: with a 60 s window and a limit of 3, the third distinct uid seen within 60000
        // ms of windowStart triggers the report, and the set starts over.
        if (gap < timeWindow) {
            val size = busyUids.size
            if (size >= busyLimit) {
                windowStart = 0L
                busyUids.clear()
                reportBusy()
                LogManager.getInstance().log("chat-busy", "busy, limit:$busyLimit, size:$size")
            }
        } else {
            // The window has expired, so a new one starts now, seeded with only this uid.
            LogManager.getInstance().log("chat-busy", "not busy, timeout, limit:$busyLimit, gap:$gap")
            windowStart = SystemClock.elapsedRealtime()
            busyUids.clear()
            busyUids.add(uid)
        }
    }

    private fun reportBusy() {
        if (reporting) {
            return
        }
        reporting = true
        val extra = hashMapOf<String, Any>()
        val publish = hashMapOf<String, Any>()
        publish["busy"] = true
        extra["items"] = publish
        val req = DotReportRequest(extra)
        HttpEngineFactory.create().let {
            it.setRequest(req)
            // The flag is cleared whenever the listener fires, whatever the outcome, so the next
            // report can go out.
            it.setListener { _, _ ->
                reporting = false
            }
            it.execute()
        }
    }
}
