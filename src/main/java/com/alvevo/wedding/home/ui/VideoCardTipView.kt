/*
 * Shows how many free uses remain, or hides itself when none remain.
 */
package com.alvevo.wedding.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

/**
 * 视频卡片计数<br/>
 */
class VideoCardTipView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setCardCount(cardCount: Long) {
        // A zero or negative count uses GONE, so the view takes no layout space.
        if (cardCount > 0) {
            visibility = View.VISIBLE
            text = "免费" + cardCount + "次"
        } else {
            visibility = View.GONE
        }
    }

}
