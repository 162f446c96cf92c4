package com.alvevo.wedding.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.bralefen.utils.DisplayUtils

/** Side of the bubble the arrow points out of. */
enum class WDBubbleDirect { TOP, BOTTOM }

/** Where the arrow sits along its side. */
enum class WDBubbleAlign { START, CENTER, END }

/**
 * A tip bubble: an icon and a text on a rounded background with an arrow on one side. showBubble
 * fills it and leaves its visibility to the caller; direct and align are ordinals of WDBubbleDirect / WDBubbleAlign, offset moves
 * the arrow along its side in px.
 */
class WDBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val arrowSize = DisplayUtils.dip2px(6)
    private val radius = DisplayUtils.dip2px(8).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF5A8C") }
    private val path = Path()
    private var direct = WDBubbleDirect.BOTTOM.ordinal
    private var align = WDBubbleAlign.CENTER.ordinal
    private var arrowOffset = 0

    init {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER_VERTICAL
        compoundDrawablePadding = DisplayUtils.dip2px(4)
        updatePadding()
    }

    fun showBubble(iconRes: Int, text: String, direct: Int, align: Int, offset: Int) {
        this.direct = direct
        this.align = align
        this.arrowOffset = offset
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        this.text = text
        updatePadding()
        invalidate()
    }

    private fun updatePadding() {
        val pad = DisplayUtils.dip2px(10)
        val top = if (direct == WDBubbleDirect.TOP.ordinal) pad / 2 + arrowSize else pad / 2
        val bottom = if (direct == WDBubbleDirect.BOTTOM.ordinal) pad / 2 + arrowSize else pad / 2
        setPadding(pad, top, pad, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val onTop = direct == WDBubbleDirect.TOP.ordinal
        val bodyTop = if (onTop) arrowSize.toFloat() else 0f
        val bodyBottom = if (onTop) h else h - arrowSize
        canvas.drawRoundRect(0f, bodyTop, w, bodyBottom, radius, radius, paint)
        val x = when (align) {
            WDBubbleAlign.START.ordinal -> radius + arrowSize
            WDBubbleAlign.END.ordinal -> w - radius - arrowSize
            else -> w / 2
        } + arrowOffset
        path.reset()
        if (onTop) {
            path.moveTo(x - arrowSize, bodyTop); path.lineTo(x, 0f); path.lineTo(x + arrowSize, bodyTop)
        } else {
            path.moveTo(x - arrowSize, bodyBottom); path.lineTo(x, h); path.lineTo(x + arrowSize, bodyBottom)
        }
        path.close()
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }
}
