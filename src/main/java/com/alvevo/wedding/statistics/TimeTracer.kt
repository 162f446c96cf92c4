package com.alvevo.wedding.statistics

import android.os.SystemClock

/** Measures how long a page is looked at: startTrace opens a span under a key, stopTrace reports it. */
open class TimeTracer {
    private val starts = HashMap<String, Long>()

    fun startTrace(key: String) {
        starts[key] = SystemClock.elapsedRealtime()
    }

    fun stopTrace(key: String) {
        val start = starts.remove(key) ?: return
        EventManager.onEvent(key, (SystemClock.elapsedRealtime() - start).toString())
    }
}

/** Browse time of activities. */
object ActivityTimeTracer : TimeTracer()

/** Browse time of fragments (tabs), traced from their visible to their hidden state. */
object FragmentTimeTracer : TimeTracer()
