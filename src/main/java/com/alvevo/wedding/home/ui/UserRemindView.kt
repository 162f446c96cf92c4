package com.alvevo.wedding.home.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alvevo.wedding.baseui.MyDragListener

/**
 * Draggable float on the message tab naming the newest reminder: 0 新上线, 1 老友上线, 2 我的访客.
 * The type is also the tab the reminder screen opens on.
 */
class UserRemindView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val dragListener = MyDragListener(this)
    private var remindType = -1

    init {
        dragListener.setAutoAttachEdge(false)
        dragListener.setKeepInBounds(true)
        dragListener.setHorizontalDragEnabled(true)
        dragListener.setVerticalDragEnabled(true)
        setOnTouchListener(dragListener)
    }

    /** A null or unknown type clears the text. */
    fun setRemindType(type: Int?) {
        remindType = type ?: -1
        text = LABELS.getOrNull(remindType) ?: ""
    }

    fun getRemindType(): Int = remindType

    fun updateDragRect(dragRect: Rect) {
        dragListener.setDragRect(dragRect)
    }

    companion object {
        private val LABELS = arrayOf("新上线", "老友上线", "我的访客")
    }
}
