/*
 * Builds a fixed top bar in code: a back label on the left, a one-line title in the middle, and
 * two right-side views, an icon label and a text action, each hidden until its setter runs. Sizes
 * are in dp converted with the display density, and every child is vertically centred. By default
 * the back label finds the hosting Activity through the context chain and calls onBackPressed.
 * setLeftClickListener replaces that, and setRightClickListener sets one listener on both right
 * views.
 */
package com.bralefen.baseui.views.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * A screen's top bar: 返回 on the left (finishes the screen), title in the middle, an icon with 更多 or a text
 * action on the right.
 */
class TopBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private val density = resources.displayMetrics.density
    private val leftView = TextView(context)
    private val titleView = TextView(context)
    private val rightIcon = TextView(context)
    private val rightText = TextView(context)

    init {
        // Converts dp to pixels, truncating: at density 2.75, 44 dp is 121 px and 12 dp is 33 px.
        val size = (44 * density).toInt()
        val pad = (12 * density).toInt()
        minimumHeight = size
        leftView.setPadding(pad, 0, pad, 0)
        leftView.gravity = Gravity.CENTER_VERTICAL
        leftView.setTextColor(Color.BLACK)
        leftView.text = "返回"
        addView(leftView, params(LayoutParams.WRAP_CONTENT, size, ALIGN_PARENT_LEFT))
        // Does nothing when no Activity is found, as with an application context.
        leftView.setOnClickListener { activity()?.onBackPressed() }
        titleView.setTextColor(Color.BLACK)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleView.maxLines = 1
        // Centred on the whole bar, not on the space between the side views.
        addView(titleView, params(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, CENTER_HORIZONTAL))
        rightIcon.setPadding(pad, 0, pad, 0)
        rightIcon.gravity = Gravity.CENTER_VERTICAL
        rightIcon.setTextColor(Color.BLACK)
        rightIcon.text = "更多"
        rightIcon.visibility = View.GONE
        addView(rightIcon, params(LayoutParams.WRAP_CONTENT, size, ALIGN_PARENT_RIGHT))
        rightText.setPadding(pad, 0, pad, 0)
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        rightText.visibility = View.GONE
        addView(rightText, params(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ALIGN_PARENT_RIGHT))
    }

    private fun params(width: Int, height: Int, rule: Int) = LayoutParams(width, height).apply { addRule(rule); addRule(CENTER_VERTICAL) }

    /**
     * Unwraps ContextWrappers, such as a theme wrapper, until an Activity turns up; returns null
     * when the chain ends without one.
     */
    private fun activity(): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    /**
     * The drawable goes to the left of the back label's text, which stays.
     */
    fun setLeftIcon(@DrawableRes res: Int) = leftView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0)

    fun setTitleText(title: String?) {
        titleView.text = title
    }

    /**
     * Returns an empty string, not null, after setTitleText(null), because TextView stores null
     * text as empty.
     */
    fun getTitleText(): String = titleView.text.toString()

    fun setRightIcon(@DrawableRes res: Int) {
        rightIcon.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0)
        // The icon is shown even when res is 0, which clears the drawable.
        rightIcon.visibility = View.VISIBLE
    }

    fun setRightText(text: String?) {
        rightText.text = text
        rightText.visibility = View.VISIBLE
    }

    /** The right action as a string resource in a colour resource. */
    fun setRightText(@StringRes text: Int, @ColorRes color: Int) {
        setRightText(context.getString(text))
        rightText.setTextColor(ContextCompat.getColor(context, color))
    }

    /** Replaces the back button's default (finishing the screen). */
    fun setLeftClickListener(listener: View.OnClickListener?) {
        // Passing null leaves the label with no click action at all.
        leftView.setOnClickListener(listener)
    }

    fun setRightClickListener(listener: View.OnClickListener?) {
        rightIcon.setOnClickListener(listener)
        rightText.setOnClickListener(listener)
    }
}
