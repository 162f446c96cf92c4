/*
 * Handles callbacks from the Tencent push SDK and acts only on notification clicks. Every other
 * callback does nothing. When a click has the intent action type, the notification's activityName
 * is used as a link and opened through JumpUtils, with the current user id attached.
 */
package com.alvevo.wedding.message.tpns

import android.content.Context
import com.bralefen.env.AppEnv
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.tencent.android.tpush.NotificationAction
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage

class TPNSMessageReceiver : XGPushBaseReceiver() {
    override fun onTextMessage(context: Context?, message: XGPushTextMessage?) {
        // no-op
    }

    override fun onSetAccountResult(context: Context?, code: Int, data: String?) {
        // no-op
    }

    override fun onDeleteAccountResult(context: Context?, code: Int, data: String?) {
        // no-op
    }

    override fun onSetTagResult(context: Context?, code: Int, data: String?) {
        // no-op
    }

    override fun onDeleteTagResult(context: Context?, code: Int, data: String?) {
        // no-op
    }

    override fun onRegisterResult(context: Context?, code: Int, result: XGPushRegisterResult?) {
        // no-op
    }

    override fun onUnregisterResult(context: Context?, code: Int) {
        // no-op
    }

    override fun onSetAttributeResult(context: Context?, code: Int, data: String?) {
        // no-op
    }

    override fun onQueryTagsResult(context: Context?, code: Int, data: String?, extra: String?) {
        // no-op
    }

    override fun onDeleteAttributeResult(context: Context?, code: Int, data: String?) {
        // no-op
    }

    override fun onNotificationShowedResult(context: Context?, result: XGPushShowedResult?) {
        // no-op
    }

    override fun onNotificationClickedResult(context: Context?, message: XGPushClickedResult?) {
        // A null context or message ends handling, so no jump starts.
        if (context == null || message == null) return
        // actionType is converted to Int so it can be compared with the NotificationAction type
        // codes. The clicked and delete branches take no action.
        val actionType = message.actionType.toInt()
        if (actionType == NotificationAction.clicked.type) {
        } else if (actionType == NotificationAction.delete.type) {
        } else if (actionType == NotificationAction.intent.type) {
            // activityName is used here as the link given to JumpUtils.build, not as a class to
            // launch.
            val uri = message.activityName
            val uid: String = UserUtils.getUserId()
            // The current user id is passed as the link's uid, and the jump uses the app-wide
            // context.
            JumpUtils.build(uri).setUserId(uid).start(AppEnv.getContext())
        }
    }

    companion object
}
