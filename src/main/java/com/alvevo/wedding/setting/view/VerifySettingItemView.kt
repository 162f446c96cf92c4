/*
 * A settings row built in code with a title on the left and a status text stretched to the right
 * edge. setVerified sets the status text and its color together, and disables clicking once the
 * row is verified.
 */
package com.alvevo.wedding.setting.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A settings row: its name and a text on the right (for verification "已认证" / "去认证"). */
class VerifySettingItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context).apply { setTextColor(Color.parseColor("#333333")); textSize = 15f }
    /**
     * With weight 1 and END gravity, this text fills the rest of the row and sits at its right
     * edge.
     */
    private val state = TextView(context).apply { textSize = 14f; gravity = Gravity.END }

    init {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(40, 36, 40, 36)
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(state, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setRightText(text: String) {
        state.text = text
    }

    fun setVerified(verified: Boolean) {
        state.text = if (verified) "已认证" else "去认证"
        state.setTextColor(Color.parseColor(if (verified) "#999999" else "#FF4388"))
        // setOnClickListener makes a view clickable again, so call setVerified after attaching a
        // listener.
        isClickable = !verified
    }
}
