/*
 * Shows a dialog inviting the user to apply as a matchmaker, with the title and description worded
 * by UserManager.isMale. The close button only dismisses. The apply button opens the application
 * web page without a title bar, dismisses the dialog, then logs a click event. setupViews runs in
 * init right after setContentView, so the binding's views are already the dialog content when
 * listeners are set.
 */
package com.alvevo.wedding.home.ui

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import com.bralefen.constants.H5UrlConstants
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.alvevo.lover.R
import com.alvevo.wedding.databinding.DialogMatchmakerGuideBinding
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager

class DialogMatchmakerGuide(context: Activity): Dialog(context, R.style.CustomDialog) {
    private val binding: DialogMatchmakerGuideBinding = DialogMatchmakerGuideBinding.inflate(LayoutInflater.from(context))

    init {
        this.setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        binding.matchmakerGuideClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@DialogMatchmakerGuide.dismiss()
            }

        })
        val isAtMan = UserManager.isMale()
        // Male users see one identity word and all others see the other; both texts below reuse
        // it.
        val identity = if (isAtMan) "月老" else "红娘"
        binding.matchmakerGuideTitle.text = "成为$identity"
        binding.matchmakerGuideDesc.text = "申请成为$identity，随时随地开播即可轻松赚钱，月入过万不是梦"
        binding.matchmakerGuideApply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                JumpUtils.build(H5UrlConstants.MATCHMAKER_APPLY)
                    .setUserId(UserUtils.getUserId())
                    .setShowTitleBar(false)
                    .start()
                // The dialog closes before the click event is logged; the jump has already been
                // started.
                dismiss()

                EventManager.onEvent("employ_button_click")
            }
        })
    }
}
