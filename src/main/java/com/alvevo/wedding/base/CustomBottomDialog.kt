package com.alvevo.wedding.base

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bralefen.utils.DisplayUtils

/**
 * One row of a CustomBottomDialog. normalStyle false shows a warning (red) row; dismissOnClick closes
 * the dialog after the tap; bold stresses the text; iconRes is drawn before the text; selected marks
 * the current choice.
 */
data class CustomBottomDialogItem(
    val id: Int,
    val text: String,
    val normalStyle: Boolean,
    val dismissOnClick: Boolean,
    val bold: Boolean,
    val iconRes: Int? = null,
    val selected: Boolean = false
)

interface CustomBottomDialogListener {
    fun onItemClick(item: CustomBottomDialogItem)
}

/** A list of actions sliding in from the bottom of the screen. */
class CustomBottomDialog(activity: Activity, private val listener: CustomBottomDialogListener) : Dialog(activity) {

    private val container = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }

    init {
        setContentView(container)
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setItems(items: List<CustomBottomDialogItem>) {
        container.removeAllViews()
        val height = DisplayUtils.dip2px(52)
        items.forEach { item ->
            val row = TextView(context).apply {
                text = item.text
                gravity = Gravity.CENTER
                textSize = 16f
                setTextColor(if (item.normalStyle) Color.parseColor("#333333") else Color.parseColor("#FF4B4B"))
                if (item.bold) typeface = Typeface.DEFAULT_BOLD
                item.iconRes?.let { setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0) }
                isSelected = item.selected
                if (item.selected) setTextColor(Color.parseColor("#FF5A8C"))
                setOnClickListener {
                    listener.onItemClick(item)
                    if (item.dismissOnClick) dismiss()
                }
            }
            container.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        }
    }
}
