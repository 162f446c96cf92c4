package com.alvevo.wedding.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/** Makes view swell and shrink gently until its animation is cleared. */
fun startPulseAnimation(view: View) {
    val pulse = ScaleAnimation(1f, 1.08f, 1f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    pulse.duration = 600
    pulse.repeatMode = Animation.REVERSE
    pulse.repeatCount = Animation.INFINITE
    view.startAnimation(pulse)
}
