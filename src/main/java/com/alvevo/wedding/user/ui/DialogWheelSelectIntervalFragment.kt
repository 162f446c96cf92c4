/*
 * Shows a title, two side-by-side NumberPickers built from WheelBean items, and a confirm button.
 * The button hands both selected indexes to the listener and closes the dialog. newInstance stores
 * its inputs in plain fields, and the listener is set afterward.
 */
package com.alvevo.wedding.user.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bralefen.baseui.dialog.WheelBean

/** Picks a range with two wheels (from, to); 确定 reports the two selected indexes. */
class DialogWheelSelectIntervalFragment : DialogFragment() {
    /**
     * Receives the two wheel indexes when 确定 is tapped.
     */
    interface OnOkClickListener {
        fun onOkClick(min: Int, max: Int)
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String, min: WheelBean, max: WheelBean): DialogWheelSelectIntervalFragment =
            DialogWheelSelectIntervalFragment().apply {
                this.title = title
                this.min = min
                this.max = max
            }
    }

    private var title = ""
    private var min: WheelBean? = null
    private var max: WheelBean? = null
    private var listener: OnOkClickListener? = null

    fun setOnOkClickListener(listener: OnOkClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Title, wheels and listener are not saved, so a picker that the system recreates closes.
        if (savedInstanceState != null) dismiss()
    }

    private fun wheel(bean: WheelBean?): NumberPicker = NumberPicker(requireContext()).apply {
        // A bean with no items leaves the picker at its default range and value, so that wheel
        // reports 0.
        val items = bean?.items ?: emptyArray()
        if (items.isNotEmpty()) {
            minValue = 0
            maxValue = items.size - 1
            displayedValues = items
            // An out-of-range selectedIndex is clamped. For example, 9 with 5 items selects 4.
            value = bean?.selectedIndex?.coerceIn(0, items.size - 1) ?: 0
        }
        // Wrapping is off, so each wheel stops at its first and last item.
        wrapSelectorWheel = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val minWheel = wheel(min)
        val maxWheel = wheel(max)
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = title; gravity = Gravity.CENTER; setPadding(0, 32, 0, 16) })
            addView(LinearLayout(context).apply {
                // A width of 0 with weight 1 splits the row equally between the wheels; -2 is
                // wrap_content.
                addView(minWheel, LinearLayout.LayoutParams(0, -2, 1f))
                addView(maxWheel, LinearLayout.LayoutParams(0, -2, 1f))
            })
            addView(TextView(context).apply {
                text = "确定"
                gravity = Gravity.CENTER
                setPadding(0, 32, 0, 32)
                setOnClickListener {
                    // These are indexes into each WheelBean's items, not the displayed texts.
                    listener?.onOkClick(minWheel.value, maxWheel.value)
                    dismiss()
                }
            })
        }
    }
}
