/*
 * Shows a dark rounded panel with a spinner and an optional text line, built in code. It starts
 * non-cancellable, so it stays until dismissed in code unless setDialogCancelable(true) is called.
 */
package com.bralefen.baseui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A spinner with an optional line of text, over the screen while work runs. */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    private val textView = TextView(activity).apply { setTextColor(Color.WHITE); visibility = View.GONE }

    init {
        val pad = (20 * activity.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = android.view.Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            // 0xCC is an alpha of 204 of 255, about 80% opaque black; the corner radius is half
            // the padding, so 10 dp.
            background = GradientDrawable().apply { setColor(0xCC000000.toInt()); cornerRadius = pad / 2f }
            addView(ProgressBar(activity))
            addView(textView)
        })
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back and outside touches do nothing until a caller opts in.
        setDialogCancelable(false)
    }

    /** Whether Back or a touch outside closes it. */
    fun setDialogCancelable(cancelable: Boolean) {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }

    fun setLoadingText(text: String?) {
        textView.text = text
        // Null or empty text hides the line, so the panel shrinks to the spinner alone.
        textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
