package com.alvevo.wedding.home.ui

import android.view.View

/** Static helpers that the generated data-binding classes call. */
object BindingAdapters {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
