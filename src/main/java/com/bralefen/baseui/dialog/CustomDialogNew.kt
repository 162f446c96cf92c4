/*
 * Builds a rounded white confirm dialog in code and reports clicks to one DismissListener. Either
 * button calls onTrigger, then its own callback, then dismiss, and every dismissal, by button or
 * otherwise, ends in onDismiss(null). The title stays hidden until setTitleText gets non-empty
 * text, and mRightTv is public so callers can restyle the OK button.
 */
package com.bralefen.baseui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/** A confirm dialog: title, content, a cancel (left) and an OK (right) button; tells a DismissListener. */
class CustomDialogNew(context: Context?) : Dialog(context!!) {

    /** Callbacks of the dialog; implement those needed. */
    interface DismissListener {
        /** Either button was clicked (arg: the button), before its own callback. */
        fun onTrigger(arg: Any?) {}
        fun onClickOk() {}
        fun onClickCancel() {}
        fun onDismiss(data: Any?) {}
    }

    private val density = context!!.resources.displayMetrics.density
    /**
     * Bold keeps the current typeface family; GONE means an untitled dialog leaves no gap above
     * the content.
     */
    private val titleTv = text(17f, Color.BLACK).apply { setTypeface(typeface, Typeface.BOLD); visibility = View.GONE }
    private val contentTv = text(15f, Color.DKGRAY)
    private val leftTv = text(16f, Color.GRAY).apply { text = "取消" }
    val mRightTv: TextView = text(16f, Color.rgb(0xFF, 0x4D, 0x7E)).apply { text = "确定" }
    private var listener: DismissListener? = null

    init {
        val pad = dp(20)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = dp(12).toFloat() }
            setPadding(pad, pad, pad, 0)
            addView(titleTv)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content spans the width and
            // wraps its height.
            addView(contentTv, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(12) })
            addView(LinearLayout(context).apply {
                // Width 0 with weight 1 on both buttons splits the row into equal halves.
                addView(leftTv, LinearLayout.LayoutParams(0, dp(50), 1f))
                addView(mRightTv, LinearLayout.LayoutParams(0, dp(50), 1f))
            }, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(16) })
        }
        // The dialog is 280 dp wide and wraps its height; at density 2.0 that is 560 px.
        setContentView(root, ViewGroup.LayoutParams(dp(280), -2))
        // A transparent window background lets the rounded corners of root show instead of the
        // default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        leftTv.setOnClickListener {
            listener?.onTrigger(it)
            listener?.onClickCancel()
            // dismiss comes last, so the listener sees the click callbacks before onDismiss.
            dismiss()
        }
        mRightTv.setOnClickListener {
            listener?.onTrigger(it)
            listener?.onClickOk()
            dismiss()
        }
        // Runs for every dismissal, including Back or an outside touch when allowed, so after a
        // button click onDismiss follows onClickOk or onClickCancel.
        setOnDismissListener { listener?.onDismiss(null) }
    }

    /**
     * Truncates toward zero: dp(20) at density 2.625 is 52.5, stored as 52.
     */
    private fun dp(v: Int) = (v * density).toInt()

    private fun text(sp: Float, color: Int) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        setTextColor(color)
        gravity = Gravity.CENTER
    }

    fun setTitleText(title: String?) {
        titleTv.text = title
        // Null or empty text hides the title row entirely.
        titleTv.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setContent(content: String?) {
        contentTv.text = content
    }

    fun setDismissListener(listener: DismissListener?) {
        // Only one listener is held; a new one replaces the old, and null silences all callbacks.
        this.listener = listener
    }
}
