/*
 * Turns server-pushed popup messages into in-app page jumps, either at once or after a delay given
 * in seconds. onReceiveMsg builds a PopupBean with the user id added to its URL. Immediate popups
 * are posted through ThreadUtils.runOnUiThread, and delayed ones are queued as main-looper handler
 * messages that handleMessage unpacks. Both paths end in tryShow, which applies the suppression
 * checks before recording currentPopup and opening the URL.
 */
package com.alvevo.wedding.popup

import android.os.Bundle
import android.os.Looper
import android.os.Message
import com.bralefen.base.WeakHandler
import com.bralefen.manager.LogManager
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.ThreadUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.BaseApplication
import com.alvevo.wedding.constants.ActivityConstants
import com.alvevo.wedding.home.model.SignDotService
import com.alvevo.wedding.home.model.SignDotType
import com.alvevo.wedding.message.msgbean.MsgPopupBean

object ActivePopupManager : WeakHandler.IHandler {

    private const val MSG_WHAT_SHOW_POPUP = 1001
    private const val KEY_ARG_POPUP_BEAN = "arg_popup_bean"
    private const val TAG = "active_popup"

    /**
     * Set only by tryShow after every check passes, and cleared by clearCurrentPopup.
     */
    private var currentPopup: PopupBean? = null

    /**
     * Bound to the main looper, so delayed popups reach tryShow on the main thread through this
     * object's handleMessage.
     */
    private val handler = WeakHandler(this, Looper.getMainLooper())

    private fun appendUserId(url: String): String {
        val params = mutableMapOf<String, String>()
        params["userId"] = UserUtils.getUserId()
        return JumpUtils.H5Inner.urlAppendParms(url, params)
    }

    private fun triggerSignDot(url: String?) {
        // The sign dot is sent only when the URL's dot_from value passes
        // SignDotService.isSignAction.
        val dotFrom = JumpUtils.getUrlParameter(url, "dot_from")
        if (SignDotService.isSignAction(dotFrom)) {
            val signService = SignDotService()
            signService.sendSignDot(SignDotType.NEW_COMER_SIGN_DOT_SYS_POP.value())
        }
    }

    private fun tryShow(popupBean: PopupBean) {
        // 应用处于后台时不展示弹窗
        if (BaseApplication.mContext?.isBackground() == true) {
            LogManager.getInstance().writeLog(TAG, "tryShow:$popupBean, but is in background")
            return
        }

        if (ActivityConstants.isPopupSuppressed()) {
            return
        }

        if (ActivityConstants.isInNotShowList()) {
            LogManager.getInstance().writeLog(TAG, "tryShow:$popupBean, but is in not show list")
            return
        }

        // Priorities below 100 count as low and face two extra block checks: 99 can be blocked,
        // while 100 skips them.
        if (popupBean.priority < 100) {
            if (ActivityConstants.isLowPriorityBlockedByActivity() || ActivityConstants.isLowPriorityBlockedByScene()) {
                return
            }
        }

        currentPopup = popupBean
        JumpUtils.build(popupBean.url).setUserId(UserUtils.getUserId()).start()
        triggerSignDot(popupBean.url)
    }

    fun cancelPendingShow() {
        // Drops every queued delayed popup, but leaves immediate ones already posted to the UI
        // thread.
        handler.removeMessages(MSG_WHAT_SHOW_POPUP)
    }

    fun clearCurrentPopup(source: String?) {
        currentPopup?.also { currentPopup = null }
    }

    /**
     * 根据服务端推送的消息决定是否需要展示弹窗
     */
    fun onReceiveMsg(msg: MsgPopupBean) {
        LogManager.getInstance().writeLog(TAG, "onReceiveMsg: $msg")
        val delay = msg.delay
        // The delay is in seconds, so 3 waits 3000 ms; a negative delay shows nothing.
        if (delay == 0L) {
            ThreadUtils.runOnUiThread {
                tryShow(PopupBean(appendUserId(msg.url), msg.priority, msg.delay))
            }
        } else if (delay > 0) {
            val message = handler.obtainMessage(MSG_WHAT_SHOW_POPUP)
            val bundle = Bundle()
            bundle.putParcelable(KEY_ARG_POPUP_BEAN, PopupBean(appendUserId(msg.url), msg.priority, msg.delay))
            message.data = bundle
            handler.sendMessageDelayed(message, delay * 1000)
        }
    }

    override fun handleMessage(msg: Message?) {
        if (msg?.what == MSG_WHAT_SHOW_POPUP) {
            // A message without a bundled bean is ignored.
            val popupBean = msg.data?.getParcelable<PopupBean>(KEY_ARG_POPUP_BEAN)
            popupBean?.also { tryShow(it) }
        }
    }
}
