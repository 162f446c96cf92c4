/*
 * Supplies a new InteractMessageFragment as the content of HalfHostDialogFragment, the dialog this
 * class extends.
 */
package com.alvevo.wedding.message.ui.half

import androidx.fragment.app.Fragment
import com.alvevo.wedding.message.ui.InteractMessageFragment

/** Interaction notifications in dialog mode. */
class InteractMessageDialogFragment : HalfHostDialogFragment() {
    override fun createContent(): Fragment = InteractMessageFragment()
}
