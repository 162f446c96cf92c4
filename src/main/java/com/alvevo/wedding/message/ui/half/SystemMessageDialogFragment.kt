/*
 * Supplies a new SystemMessageFragment2 as the content of HalfHostDialogFragment, the dialog this
 * class extends.
 */
package com.alvevo.wedding.message.ui.half

import androidx.fragment.app.Fragment
import com.alvevo.wedding.message2.ui.SystemMessageFragment2

/** System notifications in dialog mode. */
class SystemMessageDialogFragment : HalfHostDialogFragment() {
    override fun createContent(): Fragment = SystemMessageFragment2()
}
