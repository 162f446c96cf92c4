package com.alvevo.wedding.baseui

import android.os.SystemClock
import android.view.View

/** A click listener that drops the clicks coming within intervalMs of the last one it passed on. */
abstract class NoDoubleClickListener @JvmOverloads constructor(private val intervalMs: Long = 1000L) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onNoDoubleClick(v: View?)

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMs) return
        lastClickTime = now
        onNoDoubleClick(v)
    }
}
