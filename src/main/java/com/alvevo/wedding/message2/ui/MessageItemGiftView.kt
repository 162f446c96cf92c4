/*
 * Gift bubble that puts one padded text view into the row's content container and shows the gift
 * text in it.
 */
package com.alvevo.wedding.message2.ui

import android.content.Context
import android.widget.TextView
import com.bralefen.utils.DisplayUtils

/** Gift bubble (102): the gift's title and a line under it. */
open class MessageItemGiftView(context: Context) : MessageItemView(context) {
    private val textView = TextView(context)

    /**
     * Runs once from bindMessage, so the text view is added to the container only once.
     */
    override fun initView() {
        val padding = DisplayUtils.dip2px(10f)
        textView.setPadding(padding, padding, padding, padding)
        binding.messageContentContainer.addView(textView)
    }

    fun showGift(title: String?, desc: String?) {
        // E.g. title Rose with desc x2 shows two lines, Rose then x2; a null or empty desc shows
        // only the title.
        textView.text = if (desc.isNullOrEmpty()) title else "$title\n$desc"
    }
}
