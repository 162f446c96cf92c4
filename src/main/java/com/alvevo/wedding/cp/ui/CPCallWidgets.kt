/*
 * Holds three small custom views for the call screens. CPMsgListView stacks a RecyclerView that
 * fills the frame with a badge pinned bottom-start: callers set the count through setUnreadCount,
 * and a click on the badge jumps to the last row and clears it. CPTimerTextView runs at most one
 * CountDownTimer at a time and renders the remaining seconds as mm:ss. InviteVideoCardView only
 * shows a seconds label at its top end, with the value set from outside.
 */
package com.alvevo.wedding.cp.ui

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The audio call's chat list with an unread badge for rows that arrived while scrolled up. */
class CPMsgListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val list = RecyclerView(context)
    private val badge = TextView(context)

    init {
        list.layoutManager = LinearLayoutManager(context)
        addView(list, LayoutParams(-1, -1))
        badge.setTextColor(Color.WHITE)
        badge.visibility = GONE
        badge.setOnClickListener {
            // Scrolls only when an adapter is set and has rows; for example, with 12 rows it jumps
            // to index 11. Zeroing the count then hides the badge.
            list.adapter?.let { a -> if (a.itemCount > 0) list.scrollToPosition(a.itemCount - 1) }
            setUnreadCount(0)
        }
        addView(badge, LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.START))
    }

    fun setMsgAdapter(adapter: CPMsgListAdapter?) {
        list.adapter = adapter
    }

    fun setUnreadCount(count: Int) {
        // The count comes first, followed by a fixed suffix; zero or negative counts still set the
        // text but leave the badge hidden.
        badge.text = "${count}条新消息"
        badge.visibility = if (count > 0) VISIBLE else GONE
    }
}

/** Countdown text "mm:ss" (e.g. time until the first income); stops at 00:00. */
class CPTimerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var timer: CountDownTimer? = null

    /** [seconds] to count down. */
    fun startTimer(seconds: Long) {
        // Cancels any running timer first, so a restart never leaves two timers writing the text.
        timer?.cancel()
        visibility = VISIBLE
        // Converts seconds to milliseconds with a one-second tick; a zero or negative duration
        // goes straight to onFinish.
        timer = object : CountDownTimer(seconds * 1000, 1000) {
            // Integer division truncates. For example, 89,999 ms left shows 01:29, not 01:30.
            override fun onTick(millisUntilFinished: Long) = show(millisUntilFinished / 1000)

            override fun onFinish() = show(0)
        }.start()
    }

    fun stopTimer() {
        timer?.cancel()
        timer = null
        visibility = GONE
    }

    private fun show(seconds: Long) {
        // For example, 125 seconds gives 02:05. Minutes are not capped, so 6000 seconds shows
        // 100:00.
        text = String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * Stops ticks once the view leaves the window. The reference and visibility are kept, so only
     * stopTimer clears them.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
    }
}

/** A card of the video-recommend invite sheet with the seconds left to answer. */
class InviteVideoCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val countdown = TextView(context)

    init {
        countdown.setTextColor(Color.WHITE)
        addView(countdown, LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
    }

    fun setCountdown(seconds: Long) {
        // The value is shown as given, followed by "s"; nothing here counts it down.
        countdown.text = "${seconds}s"
    }
}
