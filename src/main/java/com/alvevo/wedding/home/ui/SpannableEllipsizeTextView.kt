package com.alvevo.wedding.home.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that ends styled (spanned) text with "…" when it runs past maxLines, keeping the
 * spans of the part that is shown (the platform ellipsize drops spans with multi-line text).
 */
class SpannableEllipsizeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var trimming = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val layout = layout ?: return
        if (trimming || maxLines <= 0 || layout.lineCount <= maxLines) {
            return
        }
        val end = layout.getLineEnd(maxLines - 1)
        val source = text
        if (end <= 1 || end > source.length) {
            return
        }
        val trimmed = SpannableStringBuilder(source, 0, end - 1).append("…")
        trimming = true
        setText(if (source is Spanned) trimmed else trimmed.toString(), BufferType.SPANNABLE)
        trimming = false
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
