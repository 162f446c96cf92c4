package com.alvevo.wedding.cp

import com.alvevo.wedding.user.UserUtils
import com.alvevo.wedding.user.model.UserModel

interface CPLinkListener {
    fun onLinkConnected()
    fun onEnterRoomSuccess()
    fun onRoomError(errorType: Int, info: String?)
}

interface WatchesLiveFloatWindowPermissionListener {
    fun onGranted()
    fun onCancel()
}

/** Tap on a user name in a gift row of the call chat; the call screen takes no action on it (as CPActivity did). */
class ClickUserListener : UserUtils.ClickUserListener {
    override fun onClickUser(user: UserModel) {
    }
}
