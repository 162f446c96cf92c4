/*
 * A singleton listener for the silence request. It toasts the success string on status 200, or
 * otherwise the converted failure message. Because it keeps no state, one shared instance can
 * serve every request.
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
 * 禁言
 */
internal object silenceListener : RequestListener {
    /**
     * The non-null response parameter lets both branches read it directly.
     */
    override fun onResponse(request: IRequest?, response: IResponse) {
        if (response.getStatusCode() == 200) {
            ToastUtils.showToast(AppEnv.getContext(), StringUtils.getString(R.string.silence_success))
        } else {
            val failure = response.toFailureCodeMsg()
            ToastUtils.showToast(AppEnv.getContext(), failure.message)
        }
    }

}
