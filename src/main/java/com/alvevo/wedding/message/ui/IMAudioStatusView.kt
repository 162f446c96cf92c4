/*
 * Shows the state of a voice recording as an overlay. showRecording and showCancel switch between
 * a running animation with an elapsed-time label and a cancelled state, and setTime updates that
 * label.
 */
package com.alvevo.wedding.message.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralefen.baseui.manager.FontsManager
import com.alvevo.lover.R
import com.alvevo.wedding.databinding.LayoutImAudioStatusBinding

class IMAudioStatusView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding: LayoutImAudioStatusBinding

    init {
        // The cast requires the view to be created with an Activity context; any other context
        // type throws here.
        binding = LayoutImAudioStatusBinding.inflate(LayoutInflater.from(context as Activity), this)
        binding.audioStatusTime.setTypeface(FontsManager.getDigitTypeface())
    }

    fun showCancel() {
        binding.audioStatusBg.isSelected = true
        binding.audioStatusTime.visibility = View.GONE
        binding.audioStatusAnim.visibility = View.GONE
        val lottie = binding.audioStatusAnim
        // Checking isAnimating first keeps repeated calls from restarting or re-cancelling the
        // animation, so both state methods can be called repeatedly.
        if (lottie.isAnimating) {
            lottie.cancelAnimation()
        }

        binding.audioStatusCancel.visibility = View.VISIBLE
        binding.audioStatusHint.setText(R.string.im_record_have_cancel)
    }

    fun showRecording() {
        binding.audioStatusBg.isSelected = false
        binding.audioStatusCancel.visibility = View.GONE
        binding.audioStatusAnim.visibility = View.VISIBLE
        val lottie = binding.audioStatusAnim
        if (!lottie.isAnimating) {
            lottie.playAnimation()
        }

        binding.audioStatusTime.visibility = View.VISIBLE
        binding.audioStatusHint.setText(R.string.im_record_flip_cancel)
    }

    fun setTime(time: Long) {
        // The time is shown with an s suffix, so 12 becomes "12s".
        binding.audioStatusTime.text = "" + time + "s"
    }

}
