package com.alvevo.wedding.baseui

import android.content.Context
import android.view.View

interface AlertDialogListener {
    fun onConfirm()
}

/** Tells the user something; the positive button closes it and tells the listener, if any. */
class CustomAlertDialog(context: Context, private val listener: AlertDialogListener?) : TipDialog(context) {

    fun setTitleText(text: String) = setText(titleView, text)

    fun setContentText(text: String) = setText(contentView, text)

    fun setPositiveText(text: String) { confirmView.text = text }

    fun setShowCancel(show: Boolean) { cancelView.visibility = if (show) View.VISIBLE else View.GONE }

    override fun onConfirmClick() { listener?.onConfirm() }
}
