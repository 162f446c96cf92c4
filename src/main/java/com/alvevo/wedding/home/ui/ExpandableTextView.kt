package com.alvevo.wedding.home.ui

import android.content.Context
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Feed text shown collapsed: when the content needs more than maxLines (3 if unset) at the
 * expected width, refresh cuts it at the last shown line and ends it with "…".
 */
class ExpandableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var expectWidth = 0
    private var content: String = ""

    fun setExpectWidth(width: Int) {
        expectWidth = width
    }

    fun setContent(content: String?) {
        this.content = content ?: ""
    }

    fun refresh() {
        val lines = if (maxLines in 1 until Int.MAX_VALUE) maxLines else 3
        if (expectWidth <= 0) {
            text = content
            return
        }
        val layout = StaticLayout.Builder.obtain(content, 0, content.length, paint, expectWidth).build()
        text = if (layout.lineCount <= lines) {
            content
        } else {
            content.substring(0, Math.max(0, layout.getLineEnd(lines - 1) - 1)) + "…"
        }
    }
}
