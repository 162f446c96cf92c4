/*
 * Shows ChatFragment in the bottom half-screen dialog, built from the chat info given to
 * newInstance.
 */
package com.alvevo.wedding.message.ui.half

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alvevo.wedding.AppConstants
import com.alvevo.wedding.message.model.ChatInfo2
import com.alvevo.wedding.message.ui.ChatFragment

/** 1v1 chat in dialog mode: ChatFragment with key_is_dialog set. */
class ChatDialogFragment : HalfHostDialogFragment() {

    override fun createContent(): Fragment {
        val args = Bundle()
        // Passes on only the chat info and the dialog flag; the chat info is null if none was set.
        args.putParcelable(AppConstants.chatInfoKey, arguments?.getParcelable<ChatInfo2>(AppConstants.chatInfoKey))
        args.putBoolean("key_is_dialog", true)
        return ChatFragment().apply { arguments = args }
    }

    companion object {
        fun newInstance(chatInfo: ChatInfo2): ChatDialogFragment {
            val fragment = ChatDialogFragment()
            // Kept in the arguments so it survives the dialog being recreated.
            fragment.arguments = Bundle().apply { putParcelable(AppConstants.chatInfoKey, chatInfo) }
            return fragment
        }
    }
}
