/*
 * Adds a top notice bar to each screen built on it. onContentChanged puts the bar into the content
 * frame, and onResume and onPause register a separate subscriber, so only the resumed screen gets
 * SnackBean events. showSnack fills the bar with text taken from the event's bean and hides it
 * after the event's duration. A forced SnackBean shows even where isSnackBarEnabled returns false.
 */
package com.alvevo.wedding.base

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bralefen.baseui.base.BaseActivity
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.DisplayUtils
import com.alvevo.wedding.message.msgbean.MsgIMBean
import com.alvevo.wedding.message.msgbean.MsgIMTextBean
import com.alvevo.wedding.message.msgbean.MsgToastBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the screens that show SnackBean notices: while the screen is in front, a posted SnackBean
 * shows its text in a bar at the top (viewSnackbar) for the bean's duration.
 */
open class SnackBarActivity : BaseActivity() {

    protected var viewSnackbar: View? = null

    /**
     * A single shared Runnable, so a newer notice can cancel the hide an older one has pending.
     */
    private val hideSnack = Runnable { viewSnackbar?.visibility = View.GONE }

    /** Subscribes apart from the screen itself, so the screen's own event-bus registration is left alone. */
    private val snackSubscriber = SnackSubscriber()

    protected open fun isSnackBarEnabled(): Boolean = true

    override fun onContentChanged() {
        super.onContentChanged()
        // onContentChanged runs again after each setContentView, and this check stops a second bar
        // from being added.
        if (viewSnackbar != null) return
        val content = findViewById<FrameLayout>(android.R.id.content) ?: return
        val pad = DisplayUtils.dip2px(12)
        viewSnackbar = TextView(this).apply {
            setBackgroundColor(Color.parseColor("#CC000000"))
            setTextColor(Color.WHITE)
            setPadding(pad, pad, pad, pad)
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            visibility = View.GONE
            setOnClickListener { visibility = View.GONE }
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bar runs full width across the top
        // of the content frame.
        content.addView(viewSnackbar, FrameLayout.LayoutParams(-1, -2, Gravity.TOP))
    }

    override fun onResume() {
        super.onResume()
        val bus = EventBusManager.getInstance().getEventBus()
        if (!bus.isRegistered(snackSubscriber)) bus.register(snackSubscriber)
    }

    override fun onPause() {
        super.onPause()
        val bus = EventBusManager.getInstance().getEventBus()
        if (bus.isRegistered(snackSubscriber)) bus.unregister(snackSubscriber)
    }

    inner class SnackSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventMainThread(snack: SnackBean) = showSnack(snack)
    }

    private fun showSnack(snack: SnackBean) {
        if (!snack.force && !isSnackBarEnabled()) return
        val text = snackText(snack.bean)
        val view = viewSnackbar as? TextView ?: return
        if (TextUtils.isEmpty(text)) return
        view.text = text
        view.visibility = View.VISIBLE
        // Raises the bar above content views added to the frame after it.
        view.bringToFront()
        // A 3000 ms notice and a second one 1 s later keep the bar up until 4 s, because the first
        // hide is cancelled.
        view.removeCallbacks(hideSnack)
        view.postDelayed(hideSnack, snack.duration.toLong())
    }

    /**
     * Unknown bean types give null, which showSnack treats as nothing to show.
     */
    private fun snackText(bean: Any?): String? = when (bean) {
        is MsgToastBean -> bean.text
        is MsgIMTextBean -> "${bean.getTargetUser()?.nickname ?: ""}: ${bean.text ?: ""}"
        is MsgIMBean -> "${bean.getTargetUser()?.nickname ?: ""} 给你发来一条新消息"
        else -> null
    }
}
