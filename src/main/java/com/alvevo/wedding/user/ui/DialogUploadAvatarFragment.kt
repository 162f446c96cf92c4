package com.alvevo.wedding.user.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.alvevo.wedding.user.UserModifyActivity

/** Asks the user to upload an avatar first; "去上传" opens the profile editor. */
class DialogUploadAvatarFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage("上传头像后才能发送消息哦")
            .setPositiveButton("去上传") { _, _ -> UserModifyActivity.start(requireContext()) }
            .setNegativeButton("取消", null)
            .create()
}
