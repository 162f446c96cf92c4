package com.alvevo.wedding.setting.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.alvevo.wedding.setting.bean.LinkPriceConfigItemBean

/** A price row of the call settings: what is priced on the left, the chosen price on the right. */
class ChatPriceItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val title = TextView(context).apply { setTextColor(Color.parseColor("#333333")); textSize = 15f }
    private val price = TextView(context).apply { setTextColor(Color.parseColor("#FF4388")); textSize = 14f; gravity = Gravity.END }

    init {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(40, 0, 40, 0)
        setBackgroundColor(Color.WHITE)
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(price, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setData(title: String, item: LinkPriceConfigItemBean) {
        this.title.text = title
        price.text = item.content
    }

    fun updatePrice(text: String?) {
        price.text = text
    }
}
