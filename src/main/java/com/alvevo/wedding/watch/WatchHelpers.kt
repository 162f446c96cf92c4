@file:JvmName("InviteEventManagerKt")

package com.alvevo.wedding.watch

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.alvevo.wedding.cp.FreeBackpackDialogCallback
import com.alvevo.wedding.cp.request.cpPost
import com.alvevo.wedding.statistics.EventManager
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils

/** Counts the showing of a live-room invite. */
fun reportInviteShow(liveType: Int?, source: String?, inviterId: String?) {
    EventManager.onEventWithParam("live_invite_show", liveType?.toString() ?: "", source ?: "", inviterId ?: "")
}

/** Answer of a live-room entry request: the server's message for the user. */
class LiveEnterBean {
    var success: Boolean = false
    var message: String? = null
}

/** Asks the server to let the user into a live room and tells the user the answer. */
class EnterLiveHelper(private val activity: Activity) {
    @JvmOverloads
    fun enterLive(liveId: String, liveType: Int?, source: String?, uid: String? = null) =
        enter(mapOf("live_id" to liveId, "live_type" to liveType, "source" to source, "uid" to uid))

    /** onAnswer runs once the server's answer is shown, or at once when there is no room to ask for. */
    fun enterLiveFromInvite(liveId: String?, liveType: Int?, source: String?, uid: String?, onAnswer: () -> Unit = {}) {
        if (!liveId.isNullOrEmpty()) enter(mapOf("live_id" to liveId, "live_type" to liveType, "source" to source, "uid" to uid, "invite" to true), onAnswer)
        else onAnswer()
    }

    fun enterGroupLive(groupId: String, liveType: Int, source: String) =
        enter(mapOf("group_id" to groupId, "live_type" to liveType, "source" to source))

    private fun enter(params: Map<String, Any?>, onAnswer: () -> Unit = {}) {
        cpPost("live/enter", params, LiveEnterBean::class.java) { result ->
            if (activity.isFinishing) return@cpPost
            result.either({ ToastUtils.showToast(AppEnv.getContext(), it.message) }) {
                it.message?.let { msg -> ToastUtils.showToast(AppEnv.getContext(), msg) }
                Unit
            }
            onAnswer()
        }
    }
}

/** Confirmation before a free backpack gift is sent. */
class DialogSendFreeGift(private val activity: Activity, private val callback: FreeBackpackDialogCallback) {
    private var tips = ""

    fun setTips(tips: String) {
        this.tips = tips
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(tips)
            .setNegativeButton("取消", null)
            .setPositiveButton("赠送") { _, _ -> callback.onConfirm() }
            .show()
    }
}

/** Slot in H5 pages where a privileged user's entry is shown (set up by H5InnerActivity). */
class PrivilegeEnterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
