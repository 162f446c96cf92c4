/*
 * Builds the overlay views shared by the avatar views: a green online dot and a small pink tag
 * label. Both start GONE, so the avatar view decides when each appears. The params place the dot
 * at the bottom-end corner and the tag at the bottom centre.
 */
package com.alvevo.wedding.avatar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bralefen.utils.DisplayUtils

/** The small parts the avatar views put over the picture. */
internal object AvatarParts {
    /**
     * The dot has no size of its own and is 10dp square only through dotParams; the white stroke
     * sets it apart from the picture beneath.
     */
    fun onlineDot(context: Context): View = View(context).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#2BD46E"))
            setStroke(DisplayUtils.dip2px(1), Color.WHITE)
        }
        visibility = View.GONE
    }

    fun tag(context: Context): TextView = TextView(context).apply {
        textSize = 9f
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        val pad = DisplayUtils.dip2px(3)
        setPadding(pad, 0, pad, 0)
        background = GradientDrawable().apply {
            cornerRadius = DisplayUtils.dip2px(6).toFloat()
            setColor(Color.parseColor("#FF5A8C"))
        }
        visibility = View.GONE
    }

    fun dotParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(DisplayUtils.dip2px(10), DisplayUtils.dip2px(10), Gravity.END or Gravity.BOTTOM)

    fun tagParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
}
