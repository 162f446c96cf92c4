/*
 * Gives each subclass a bottom dialog whose view is a single container. The fragment from the
 * subclass's createContent is added to it once as a child, and onStart sizes the window.
 */
package com.alvevo.wedding.message.ui.half

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.alvevo.lover.R

/** Bottom half-screen dialog (height R.dimen.im_dialog_height) hosting one message screen's fragment. */
abstract class HalfHostDialogFragment : DialogFragment() {

    abstract fun createContent(): Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply { id = R.id.fl_container }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child fragment manager restores the content itself, so createContent
        // runs only on first creation.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.fl_container, createContent()).commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is shown, so onStart sets its size and gravity:
        // full width, height from the dimension, at the bottom.
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.im_dialog_height))
            it.setGravity(Gravity.BOTTOM)
        }
    }
}
