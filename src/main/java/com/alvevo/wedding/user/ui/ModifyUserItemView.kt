package com.alvevo.wedding.user.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A row of the profile edit page: title on the left, the current value (or "未填写") on the right. */
class ModifyUserItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context).apply { setTextColor(Color.parseColor("#333333")); textSize = 15f }
    private val value = TextView(context).apply { setTextColor(Color.parseColor("#999999")); textSize = 14f; gravity = Gravity.END }

    init {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(40, 32, 40, 32)
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(value, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setValue(text: String?) {
        value.text = if (text.isNullOrEmpty()) "未填写" else text
    }
}
