package com.alvevo.wedding.video

import android.os.SystemClock
import com.bralefen.manager.LogManager

/** Times steps: reset starts the clock, mark logs the time since then under a tag. */
object DurationUtil {
    private var start = SystemClock.elapsedRealtime()

    fun reset() {
        start = SystemClock.elapsedRealtime()
    }

    fun mark(tag: String) {
        LogManager.getInstance().log("duration", "$tag: ${SystemClock.elapsedRealtime() - start} ms")
    }
}
