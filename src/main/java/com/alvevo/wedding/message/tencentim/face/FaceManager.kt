/*
 * Maps bracketed face keys to emoji and shows text with those keys drawn as emoji, while the keys
 * themselves stay the text. render finds each key by scanning for brackets and covers it with an
 * EmojiSpan. handleEmojiText and setEmojiText put that rendered text into an input or a label.
 */
package com.alvevo.wedding.message.tencentim.face

import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.widget.EditText
import android.widget.TextView

/** The face keys of messages ("[微笑]") and their display as emoji. */
object FaceManager {
    @JvmStatic
    val emojis: List<Emoji> = listOf(
        Emoji("[微笑]", "😊"), Emoji("[大笑]", "😄"), Emoji("[爱心]", "❤️"), Emoji("[亲亲]", "😘"),
        Emoji("[害羞]", "☺️"), Emoji("[色]", "😍"), Emoji("[哭]", "😭"), Emoji("[生气]", "😠"),
        Emoji("[惊讶]", "😮"), Emoji("[再见]", "👋"), Emoji("[赞]", "👍"), Emoji("[玫瑰]", "🌹"),
        Emoji("[OK]", "👌"), Emoji("[握手]", "🤝"), Emoji("[偷笑]", "🤭"), Emoji("[晚安]", "🌙")
    )

    /**
     * Lookup is by exact key, brackets included; isFaceKey and render both use it.
     */
    private val byKey = emojis.associateBy { it.faceKey }

    @JvmStatic
    fun isFaceKey(key: String): Boolean = byKey.containsKey(key)

    /** Puts text into the input with its face keys drawn as emoji; moveToEnd puts the cursor last. */
    @JvmStatic
    fun handleEmojiText(editText: EditText, text: String, moveToEnd: Boolean) {
        // The cursor is read before setText, which resets the selection.
        val cursor = editText.selectionStart
        editText.setText(render(text))
        // A missing selection (-1) or moveToEnd puts the cursor at the end. Otherwise the old
        // cursor is clamped, so cursor 10 in a new six-character text lands at 6.
        val position = if (moveToEnd || cursor < 0) text.length else minOf(cursor, text.length)
        editText.setSelection(position)
    }

    @JvmStatic
    fun setEmojiText(textView: TextView?, text: String, clickable: Boolean) {
        textView ?: return
        textView.text = render(text)
        textView.isClickable = clickable
    }

    /** text with each face key covered by a span that draws its emoji; the key stays the text. */
    private fun render(text: String): CharSequence {
        val builder = SpannableStringBuilder(text)
        var start = text.indexOf('[')
        while (start >= 0) {
            val end = text.indexOf(']', start)
            if (end < 0) break
            // Each '[' is tried with the first ']' after it. For "[[微笑]" the try from index 0
            // misses, and the next '[' at index 1 matches.
            val emoji = byKey[text.substring(start, end + 1)]
            if (emoji != null) {
                // EXCLUSIVE_EXCLUSIVE keeps text typed right at a key's edges out of its span.
                builder.setSpan(EmojiSpan(emoji.emoji), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            start = text.indexOf('[', start + 1)
        }
        return builder
    }

    private class EmojiSpan(private val emoji: String) : ReplacementSpan() {
        /**
         * The span's width is the measured width of the emoji, not of the key it covers.
         */
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
            paint.measureText(emoji).toInt()

        override fun draw(
            canvas: Canvas, text: CharSequence?, start: Int, end: Int,
            x: Float, top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            canvas.drawText(emoji, x, y.toFloat(), paint)
        }
    }
}
