/*
 * Builds the quick-match waiting screen in code: a centred vertical column of four white text
 * rows, plus a close mark at the top end. Clicks on the close mark and on the music row go to the
 * CPMatchListener. The owner pushes state in through the update methods, which only rewrite texts.
 * The companion keeps the music-silent choice in PreferenceManager under one key.
 */
package com.alvevo.wedding.cp.ui

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alvevo.wedding.cp.model.CPMatchBean
import com.bralefen.manager.PreferenceManager
import com.facebook.drawee.view.SimpleDraweeView

/** Quick-match waiting screen: elapsed time, fake users around, music switch and close. */
class CPMatchView(activity: Activity, private val listener: CPMatchListener) : FrameLayout(activity) {
    private val status = TextView(activity)
    private val users = TextView(activity)
    private val music = TextView(activity)
    private val heart = TextView(activity)
    /**
     * Counts refreshHeart calls, and only its remainder by 5 is used.
     */
    private var hearts = 0

    init {
        val column = LinearLayout(activity)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER
        // The add order sets the top-to-bottom order: status, heart, users, music.
        listOf(status, heart, users, music).forEach {
            it.setTextColor(Color.WHITE)
            it.gravity = Gravity.CENTER
            column.addView(it)
        }
        val close = TextView(activity)
        close.text = "×"
        close.setTextColor(Color.WHITE)
        close.setOnClickListener { listener.onMatchClose() }
        music.setOnClickListener { listener.onMatchToggle() }
        addView(column, LayoutParams(-1, -1))
        addView(close, LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
    }

    fun bindMatch(bgView: SimpleDraweeView, isActiveSearch: Boolean) {
        // The status row is shared with updateMatch and updateTime, so whichever runs last wins.
        status.text = if (isActiveSearch) "正在为你匹配…" else "等待匹配中…"
    }

    fun updateMediaSilent(silent: Boolean) {
        music.text = if (silent) "音乐：关" else "音乐：开"
    }

    fun updateMatch(bean: CPMatchBean) {
        // Leaves the status text unchanged when the user or the nickname is null.
        bean.user?.nickname?.let { status.text = "匹配到 $it" }
    }

    fun updateFakeUsers(list: List<*>) {
        // Items that are not UserOperatorBean, or that have no nickname, become empty strings,
        // leaving double spaces in the joined text.
        users.text = list.joinToString(" ") { (it as? com.alvevo.wedding.message.msgbean.UserOperatorBean)?.nickname ?: "" }
    }

    fun updateTime(seconds: Long) {
        // For example, 75 seconds shows 01:15 after the prefix.
        status.text = String.format("匹配中 %02d:%02d", seconds / 60, seconds % 60)
    }

    fun refreshHeart() {
        // The heart count cycles from 1 to 5: the first call shows 2 hearts, the fourth shows 5,
        // and the fifth shows 1.
        hearts++
        heart.text = "❤".repeat(hearts % 5 + 1)
    }

    companion object {
        private const val KEY_SILENT = "cp_match_media_silent"

        @JvmStatic
        fun defaultMediaSilent(): Boolean = PreferenceManager.getBoolean(KEY_SILENT, false)

        @JvmStatic
        fun setMatchState(enabled: Boolean) {
            // Stores the inverse of enabled under the silent key, so setMatchState(true) makes
            // defaultMediaSilent() return false.
            PreferenceManager.setBoolean(KEY_SILENT, !enabled)
        }
    }
}
