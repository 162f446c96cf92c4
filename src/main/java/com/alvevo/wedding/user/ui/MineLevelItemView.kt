package com.alvevo.wedding.user.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The 等级 row of the mine tab, showing the user's level plate. */
class MineLevelItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val level = UserLevelView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(40, 36, 40, 36)
        addView(TextView(context).apply { text = "等级"; textSize = 15f; setTextColor(Color.parseColor("#333333")) },
            LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(level, LayoutParams(150, 48))
    }

    fun setLevelPlate(levelPlate: String?) {
        level.bindLevel(levelPlate)
    }
}
