package com.alvevo.wedding.user.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** "更多" on a profile: block or unblock, report, report a violation, cancel. */
class UserMoreDialog(activity: Activity) : Dialog(activity) {
    private var listener: UserMoreListener? = null
    private var blocked = false
    private val blockItem = item("拉黑") { listener?.onBlockClick(blocked) }
    private val reportItem = item("举报") { listener?.onReportClick() }

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(blockItem)
            addView(reportItem)
            addView(item("违规举报") { listener?.onViolationClick() })
            addView(item("取消") { })
        })
        window?.setGravity(Gravity.BOTTOM)
    }

    private fun item(text: String, onClick: () -> Unit): TextView = TextView(context).apply {
        this.text = text
        textSize = 16f
        gravity = Gravity.CENTER
        setPadding(0, 40, 0, 40)
        setOnClickListener {
            dismiss()
            onClick()
        }
    }

    fun setListener(listener: UserMoreListener) {
        this.listener = listener
    }

    fun setState(isBlocked: Boolean, isReportable: Boolean) {
        blocked = isBlocked
        blockItem.text = if (isBlocked) "取消拉黑" else "拉黑"
        reportItem.visibility = if (isReportable) android.view.View.VISIBLE else android.view.View.GONE
    }
}
