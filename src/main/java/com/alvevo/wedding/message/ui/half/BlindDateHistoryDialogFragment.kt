/*
 * Shows BlindDateHistoryFragment inside the bottom half-screen dialog.
 */
package com.alvevo.wedding.message.ui.half

import androidx.fragment.app.Fragment
import com.alvevo.wedding.message.ui.BlindDateHistoryFragment

/** Blind-date history in dialog mode. */
class BlindDateHistoryDialogFragment : HalfHostDialogFragment() {
    /**
     * The host calls this only on first creation.
     */
    override fun createContent(): Fragment = BlindDateHistoryFragment()
}
