/*
 * Shows a dialog that can't be dismissed by tapping outside or pressing back. Its quit and
 * recharge buttons each report to the optional ConfirmDialogListener and then dismiss. After
 * construction, bindCard fills the header from the card's info and spreads up to three of the
 * card's photos over fixed image slots, hiding the photo row when there are none.
 */
package com.alvevo.wedding.message.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.bralefen.imageloader.FrescoImageLoader
import com.alvevo.lover.R
import com.alvevo.wedding.baseui.ConfirmDialogListener
import com.alvevo.wedding.databinding.DialogRechargeRetainBinding
import com.alvevo.wedding.message.model.UserCardBean
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.user.UserManager

class DialogRechargeRetain(context: Context, val listener: ConfirmDialogListener?) :
    Dialog(context, R.style.CustomDialog) {

    private val binding: DialogRechargeRetainBinding = DialogRechargeRetainBinding.inflate(LayoutInflater.from(context))
    /**
     * The three photo slots in display order; bindCard indexes into this list, so at most three
     * photos are ever shown.
     */
    private val photoViews = listOf(binding.rechargeRetainPhoto1, binding.rechargeRetainPhoto2, binding.rechargeRetainPhoto3)

    init {
        setContentView(binding.root)
        // Both outside taps and the back key are disabled, so the dialog closes only through its
        // two buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        this.bindButtons()
    }

    private fun bindButtons() {
        binding.rechargeRetainQuit.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        binding.rechargeRetainRecharge.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    fun bindCard(cardBean: UserCardBean) {
        val cardInfo = cardBean.info
        if (cardInfo != null) {
            val male = cardInfo.isMale
            FrescoImageLoader.getInstance().loadImage(binding.dialogRechargeRetainAvatar, cardInfo.avatar, UserManager.getDefaultAvatar(male), "")
            binding.dialogRechargeRetainNickname.setText(cardInfo.nickname)
            // Without an age the description keeps whatever text the layout gave it.
            if (cardInfo.age != null) {
                binding.dialogRechargeRetainDesc.setText("" + cardInfo.age + "岁")
            }
        }

        val photos = cardBean.photos
        // A null photo list counts as zero and collapses the whole photo row.
        val count = if (photos != null) photos.size else 0

        if (count > 0) {
            binding.rechargeRetainPhotoContainer.visibility = View.VISIBLE
            // Exactly three photos take the else branch, which fills all three slots and hides
            // none.
            if (count > 3) {
                // More photos than slots: fill every slot
                this.photoViews.forEachIndexed { i, view ->
                    view.visibility = View.VISIBLE
                    FrescoImageLoader.getInstance().loadImage(view, photos?.get(i).toWDImageURL(), "")
                }
            } else {
                photos?.forEachIndexed { i, photo ->
                    photoViews[i].visibility = View.VISIBLE
                    FrescoImageLoader.getInstance().loadImage(photoViews[i], photo.toWDImageURL(), "")
                }
                // Hide the slots left empty
                for (i in count..2) {
                    photoViews[i].visibility = View.GONE
                }
            }
        } else {
            binding.rechargeRetainPhotoContainer.setVisibility(View.GONE)
        }
    }

}
