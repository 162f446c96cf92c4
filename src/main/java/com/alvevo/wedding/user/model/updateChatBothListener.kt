/*
 * A singleton listener for the request that sets chat reception to both. On status 200 it caches
 * the returned detail in UserManager and then toasts; any other status toasts the failure message.
 */
package com.alvevo.wedding.user.model

import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.user.UserManager
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

/**
 * 更新聊天接收类型为both
 */
internal object updateChatBothListener : RequestListener {
    override fun onResponse(request: IRequest?, response: IResponse) {
        if (response.getStatusCode() == 200) {
            val bean = response.getData() as UserDetailBean
            UserManager.updateUserDetail(bean, response.getRawData())
            // This message is a fixed literal rather than a string resource, unlike the sibling
            // listeners.
            ToastUtils.showToast(AppEnv.getContext(), "接听类型设置为支持视频和语音")
        } else {
            val failure = response.toFailureCodeMsg()
            ToastUtils.showToast(AppEnv.getContext(), failure.message)
        }
    }
}
