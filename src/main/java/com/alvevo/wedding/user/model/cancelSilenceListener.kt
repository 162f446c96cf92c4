/*
 * A singleton listener for the cancel-silence request. It shows the success string on status 200,
 * or otherwise the message from toFailureCodeMsg. Because it keeps no state, the one instance can
 * serve every such request.
 */
package com.alvevo.wedding.user.model

import com.bralefen.env.AppEnv
import com.bralefen.utils.StringUtils
import com.bralefen.utils.ToastUtils
import com.alvevo.lover.R
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

/**
 * 取消禁言
 */
internal object cancelSilenceListener : RequestListener {
    /**
     * The response is declared non-null here, so the status is read without a null check.
     */
    override fun onResponse(request: IRequest?, response: IResponse) {
        if (response.getStatusCode() == 200) {
            ToastUtils.showToast(AppEnv.getContext(), StringUtils.getString(R.string.cancel_silence_success))
        } else {
            val failure = response.toFailureCodeMsg()
            ToastUtils.showToast(AppEnv.getContext(), failure.message)
        }
    }
}
