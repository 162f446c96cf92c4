/*
 * Moves the attached view by the raw finger offset from the touch-down point, so the view's own
 * movement does not skew the offset. A touch becomes a drag only after passing the touch slop;
 * before that it counts as a tap, reported on ACTION_UP. Moves are clamped to bounds(), and a
 * finished drag may slide the view to the nearer side.
 */
package com.alvevo.wedding.baseui

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Lets a floating view be dragged with a finger. A touch that does not move past the touch slop is a
 * tap (the view's click). The view stays within the drag rect (or its parent when keep-in-bounds is
 * on) and, with auto-attach, snaps to the nearer side edge when let go.
 */
class MyDragListener(private val view: View) : View.OnTouchListener {

    interface OnDragTouchCallback {
        fun onDragTouchStart() {}
        fun onDragEnd() {}
        fun onFloatButtonClick()
    }

    private var callback: OnDragTouchCallback? = null
    private var autoAttachEdge = false
    private var keepInBounds = false
    private var horizontalDragEnabled = true
    private var verticalDragEnabled = true
    private var dragRect: Rect? = null
    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    fun setDragTouchCallback(callback: OnDragTouchCallback) { this.callback = callback }
    fun setAutoAttachEdge(enabled: Boolean) { autoAttachEdge = enabled }
    fun setKeepInBounds(enabled: Boolean) { keepInBounds = enabled }
    fun setHorizontalDragEnabled(enabled: Boolean) { horizontalDragEnabled = enabled }
    fun setVerticalDragEnabled(enabled: Boolean) { verticalDragEnabled = enabled }
    /**
     * Copies the rect, so later changes to the caller's Rect leave the limits as they were.
     */
    fun setDragRect(rect: Rect) { dragRect = Rect(rect) }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX; downY = event.rawY
                startX = view.x; startY = view.y
                dragging = false
                callback?.onDragTouchStart()
            }
            MotionEvent.ACTION_MOVE -> {
                // A disabled axis counts as zero, so both the slop check and the move use only the
                // other axis.
                val dx = if (horizontalDragEnabled) event.rawX - downX else 0f
                val dy = if (verticalDragEnabled) event.rawY - downY else 0f
                // Squared distances avoid a square root. With a slop of 8 px, a move of 5 px and 6
                // px gives 61, not above 64, so it stays a tap.
                if (!dragging && dx * dx + dy * dy > touchSlop * touchSlop) dragging = true
                if (dragging) moveTo(startX + dx, startY + dy)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) {
                    // A cancelled touch that never passed the slop fires neither the callback nor
                    // the click.
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        callback?.onFloatButtonClick()
                        view.performClick()
                    }
                } else {
                    if (autoAttachEdge) attachEdge()
                    callback?.onDragEnd()
                }
                dragging = false
            }
        }
        return true
    }

    /**
     * A set drag rect outranks keep-in-bounds; with neither, moves are not clamped.
     */
    private fun bounds(): Rect? {
        dragRect?.let { return it }
        if (!keepInBounds) return null
        val parent = view.parent as? View ?: return null
        return Rect(0, 0, parent.width, parent.height)
    }

    private fun moveTo(x: Float, y: Float) {
        val b = bounds()
        if (b == null) {
            view.x = x; view.y = y
            return
        }
        // maxOf handles a view wider than the bounds: the range shrinks to the left edge, because
        // coerceIn throws when its minimum is above its maximum.
        view.x = x.coerceIn(b.left.toFloat(), maxOf(b.left, b.right - view.width).toFloat())
        view.y = y.coerceIn(b.top.toFloat(), maxOf(b.top, b.bottom - view.height).toFloat())
    }

    private fun attachEdge() {
        // Snapping needs limits even when bounds() is null, so it falls back to the parent's size.
        // Only x is animated, over 200 ms.
        val b = bounds() ?: (view.parent as? View)?.let { Rect(0, 0, it.width, it.height) } ?: return
        val center = view.x + view.width / 2f
        view.animate().x(if (center < b.centerX()) b.left.toFloat() else (b.right - view.width).toFloat()).setDuration(200).start()
    }
}
