package com.alvevo.wedding.home.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import com.alvevo.wedding.baseui.MyDragListener

/** The matchmaker-privilege float of the mine page: an image the user can drag within the draw rect. */
class ApplyMatchmakerView(context: Context, attrs: AttributeSet?) : SimpleDraweeView(context, attrs) {

    private val dragListener = MyDragListener(this)

    init {
        dragListener.setAutoAttachEdge(true)
        dragListener.setKeepInBounds(true)
        dragListener.setHorizontalDragEnabled(true)
        dragListener.setVerticalDragEnabled(true)
        setOnTouchListener(dragListener)
    }

    fun setDrawRect(rect: Rect) {
        dragListener.setDragRect(rect)
    }
}
