/*
 * Builds the shared dialog body in code: title, content and tip above a row of two equal-width
 * buttons. The dialog is four fifths of the screen wide. Subclasses fill the texts through setText
 * and react in onConfirmClick and the optional onCancelClick. Each button dismisses the dialog
 * before calling its handler.
 */
package com.alvevo.wedding.baseui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bralefen.utils.DisplayUtils

/**
 * The centred dialog the app's confirm, alert and warn dialogs share: title, content, a small tip,
 * and a cancel and a confirm button. Empty texts are hidden.
 */
abstract class TipDialog(context: Context) : Dialog(context) {

    /**
     * These views are created in property initialisers, which run before init, so init can already
     * lay them out.
     */
    protected val titleView = text(17f, "#333333", true)
    protected val contentView = text(14f, "#666666", false)
    protected val tipView = text(12f, "#999999", false)
    protected val cancelView = text(15f, "#999999", false).apply { text = "取消" }
    protected val confirmView = text(15f, "#FF5A8C", true).apply { text = "确定" }

    init {
        val pad = DisplayUtils.dip2px(20)
        val buttons = LinearLayout(context).apply {
            addView(cancelView, LinearLayout.LayoutParams(0, DisplayUtils.dip2px(48), 1f))
            addView(confirmView, LinearLayout.LayoutParams(0, DisplayUtils.dip2px(48), 1f))
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(pad, pad, pad, 0)
            listOf(titleView, contentView, tipView, buttons).forEach {
                addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        setContentView(root)
        // On a 1080 px wide screen this gives a dialog 864 px wide.
        window?.setLayout(DisplayUtils.getScreenWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
        cancelView.setOnClickListener { dismiss(); onCancelClick() }
        confirmView.setOnClickListener { dismiss(); onConfirmClick() }
        // All three texts start as null and stay hidden until a subclass sets them, so an unused
        // tip leaves no gap.
        setText(titleView, null)
        setText(contentView, null)
        setText(tipView, null)
    }

    protected abstract fun onConfirmClick()

    protected open fun onCancelClick() {}

    /**
     * Null and empty strings both hide the view, so setText(contentView, "") removes the content
     * line.
     */
    protected fun setText(view: TextView, text: String?) {
        view.text = text
        view.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    private fun text(size: Float, color: String, bold: Boolean) = TextView(context).apply {
        textSize = size
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor(color))
        setPadding(0, DisplayUtils.dip2px(6), 0, DisplayUtils.dip2px(6))
        if (bold) typeface = Typeface.DEFAULT_BOLD
    }
}
