/*
 * Cycles its children by re-posting one task every flipInterval ms while flipping. A single flag
 * plus removeCallbacks stop the cycle, and so does detaching from the window.
 */
package com.alvevo.wedding.switcher

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewAnimator

/** Shows its children one at a time; while flipping it moves on to the next every flipInterval ms. */
class MixViewSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewAnimator(context, attrs) {

    var flipInterval: Int = 3000
    /**
     * Checked by the task as well, so a tick that is already running stops re-posting.
     */
    private var flipping = false
    private val flipTask = object : Runnable {
        override fun run() {
            if (!flipping) return
            showNext()
            // The interval is read on each tick, so a change takes effect from the next tick.
            postDelayed(this, flipInterval.toLong())
        }
    }

    override fun showNext() {
        // With zero or one child this does nothing, so flipping is harmless.
        if (childCount > 1) super.showNext()
    }

    fun startFlipping() {
        // Prevents a second queued task, which would double the flip rate.
        if (flipping) return
        flipping = true
        postDelayed(flipTask, flipInterval.toLong())
    }

    fun stopFlipping() {
        flipping = false
        removeCallbacks(flipTask)
    }

    fun showChild(index: Int) {
        // Indices out of range are ignored.
        if (index in 0 until childCount) displayedChild = index
    }

    override fun onDetachedFromWindow() {
        // Stops the task so the posted runnable does not keep the view running after it is
        // detached.
        stopFlipping()
        super.onDetachedFromWindow()
    }
}
