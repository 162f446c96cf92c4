package com.alvevo.wedding.message.ui

import com.bralefen.env.AppEnv
import com.bralefen.kotlin.Failure
import com.bralefen.utils.ToastUtils

/** A failed gift check tells the user why, in the server's words. */
object SendGiftFailureHandler : (Failure.FailureCodeMsg) -> Unit {
    override fun invoke(failure: Failure.FailureCodeMsg) {
        ToastUtils.showToast(AppEnv.getContext(), failure.message)
    }
}
