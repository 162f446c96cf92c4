/*
 * Slides in a text label that counts down, once per second, the seconds until the first minute of
 * call income is earned. When the count runs out it plays an exit animation and hides. show()
 * starts the cycle, and hide() stops it without the exit animation.
 */
package com.alvevo.wedding.cp.ui

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import com.bralefen.env.AppEnv
import com.alvevo.lover.R

class CPDelayIncomeView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val enterAnimation = AnimationUtils.loadAnimation(AppEnv.getContext(), R.anim.left_gift_anim_1)

    private val exitAnimation = AnimationUtils.loadAnimation(AppEnv.getContext(), R.anim.left_gift_anim_4)

    private var timer: CountDownTimer? = null

    private fun startCountDown(seconds: Long) {
        // Cancels any running timer so a repeated show() never leaves two timers writing the text.
        timer?.cancel()
        timer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onFinish() {
                timer?.cancel()
                startAnimation(exitAnimation)
                visibility = View.GONE
            }

            override fun onTick(millisUntilFinished: Long) {
                // With 500 ms or less left, the division would print 0. Skipping that tick leaves
                // the last whole second showing until onFinish hides the view.
                if (millisUntilFinished <= 500) {
                    return
                }
                text = "${millisUntilFinished / 1000}秒后获得首分钟通话收益"
            }
        }
        timer?.start()
    }

    fun show(time: Long) {
        visibility = View.VISIBLE
        text = "${time}秒后获得首分钟通话收益"
        startAnimation(enterAnimation)
        startCountDown(time)
    }

    /**
     * Cancelling the timer first keeps onFinish from later replaying the exit animation on a
     * hidden view.
     */
    fun hide() {
        timer?.cancel()
        visibility = View.GONE
    }
}
