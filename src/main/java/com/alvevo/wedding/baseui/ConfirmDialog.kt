package com.alvevo.wedding.baseui

import android.content.Context

interface ConfirmDialogListener {
    fun onConfirm()
    fun onCancel()
}

/** Asks the user to confirm an action; both buttons close it and tell the listener. */
class ConfirmDialog(context: Context, private val listener: ConfirmDialogListener) : TipDialog(context) {

    fun setTitleText(text: String) = setText(titleView, text)

    fun setContentText(text: String) = setText(contentView, text)

    fun setTipText(text: String) = setText(tipView, text)

    fun setCancelText(text: String) { cancelView.text = text }

    fun setConfirmText(text: String) { confirmView.text = text }

    override fun onConfirmClick() = listener.onConfirm()

    override fun onCancelClick() = listener.onCancel()
}
