package com.alvevo.wedding.gift.ui

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alvevo.wedding.message.msgbean.MsgGiftBean
import com.alvevo.wedding.user.model.UserInfoBean

/** A receiver shown at the top of the gift panel. */
class GiftTopUserBean(val tag: String, val user: UserInfoBean)

/**
 * Row announcing a received gift ("xx 送出 礼物 xN"); repeats of the same gift within the show time
 * raise the count. Hides itself after [SHOW_MS].
 */
class RepeatGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val text = TextView(context)
    private val handler = Handler(Looper.getMainLooper())
    private var lastKey: String? = null
    private var count = 0
    private val hide = Runnable {
        visibility = View.GONE
        lastKey = null
        count = 0
    }

    init {
        text.setTextColor(Color.WHITE)
        addView(text, LayoutParams(-2, -2, Gravity.CENTER_VERTICAL))
        visibility = View.GONE
    }

    fun show(gift: MsgGiftBean, big: Boolean) {
        val key = gift.repeat_id.ifEmpty { gift.gift.giftid }
        count = if (key == lastKey) count + 1 else 1
        lastKey = key
        text.textSize = if (big) 22f else 14f
        text.text = "${gift.getSender()?.nickname ?: ""} 送出 ${gift.gift.giftname} x$count"
        visibility = View.VISIBLE
        handler.removeCallbacks(hide)
        handler.postDelayed(hide, SHOW_MS)
    }

    companion object {
        const val SHOW_MS = 3000L

        /** Adds a row to [root] when its layout has none. */
        fun attachTo(root: View): RepeatGiftView? {
            val group = root as? ViewGroup ?: return null
            val view = RepeatGiftView(root.context)
            group.addView(view, ViewGroup.LayoutParams(-1, -2))
            return view
        }
    }
}
