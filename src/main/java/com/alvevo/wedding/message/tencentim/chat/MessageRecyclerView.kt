package com.alvevo.wedding.message.tencentim.chat

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** The chat's message list; reports taps that hit no message. */
class MessageRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    private var emptySpaceClickListener: OnEmptySpaceClickListener? = null

    init {
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
    }

    fun setOnEmptySpaceClickListener(listener: OnEmptySpaceClickListener?) {
        emptySpaceClickListener = listener
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_UP && findChildViewUnder(e.x, e.y) == null) {
            emptySpaceClickListener?.onClick()
        }
        return super.onTouchEvent(e)
    }
}
