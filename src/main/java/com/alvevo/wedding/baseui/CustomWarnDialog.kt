/*
 * Turns TipDialog into a warning with a content text, a confirm label and an optional cancel
 * button. A confirm tap reaches the listener after the dialog is dismissed.
 */
package com.alvevo.wedding.baseui

import android.app.Activity
import android.view.View

interface WarnDialogListener {
    fun onConfirm()
}

/** Warns of a fault; the confirm button closes it and tells the listener. */
class CustomWarnDialog(activity: Activity, private val listener: WarnDialogListener) : TipDialog(activity) {

    fun showCancelButton(show: Boolean) { cancelView.visibility = if (show) View.VISIBLE else View.GONE }

    /**
     * Sets both flags together, so false also stops the back key from closing the dialog.
     */
    fun setDismissOnTouchOutside(dismiss: Boolean) {
        setCancelable(dismiss)
        setCanceledOnTouchOutside(dismiss)
    }

    fun setContent(text: String) = setText(contentView, text)

    fun setConfirmText(text: String) { confirmView.text = text }

    override fun onConfirmClick() = listener.onConfirm()
}
