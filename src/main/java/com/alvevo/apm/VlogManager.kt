package com.alvevo.apm

import android.util.Log

/** Verbose trace lines of a flow, for diagnosing it (logcat, level VERBOSE). */
object VlogManager {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.v(tag, msg)
    }
}
