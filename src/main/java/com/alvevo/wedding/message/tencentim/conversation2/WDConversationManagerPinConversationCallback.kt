/*
 * Handles the result of an IM pin or unpin request. On failure it logs the conversation id, the
 * pin flag and the error, then shows a weak-network toast. On success it shows a toast chosen by
 * isPinned.
 */
package com.alvevo.wedding.message.tencentim.conversation2

import com.bralefen.env.AppEnv
import com.bralefen.manager.LogManager
import com.bralefen.utils.StringUtils
import com.bralefen.utils.ToastUtils
import com.alvevo.lover.R
import com.tencent.imsdk.v2.V2TIMCallback

class WDConversationManagerPinConversationCallback(
    private val isPinned: Boolean,
    private val callback: (Boolean) -> Unit,
    private val conversationId: String
) : V2TIMCallback {
    override fun onError(code: Int, desc: String?) {
        // The caller hears false before the log and the toast run.
        callback(false)
        LogManager.getInstance().log(
            "WDConversationManager",
            "pinConversation failed, id:$conversationId, isPined:$isPinned, code:$code, desc:$desc"
        )
        ToastUtils.showToast(AppEnv.getContext(), StringUtils.getString(R.string.network_weak_tip))
    }

    override fun onSuccess() {
        if (isPinned) {
            ToastUtils.showToast(AppEnv.getContext(), "已成功置顶")
        } else {
            ToastUtils.showToast(AppEnv.getContext(), "已取消置顶")
        }
        // On success the callback fires last, after the toast.
        callback(true)
    }
}
