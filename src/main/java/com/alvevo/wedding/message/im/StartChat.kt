package com.alvevo.wedding.message.im

import android.content.Intent
import com.bralefen.env.AppEnv
import com.alvevo.wedding.AppConstants
import com.alvevo.wedding.message.model.ChatInfo2
import com.alvevo.wedding.message.msgbean.UserOperatorBean
import com.alvevo.wedding.message.ui.ChatActivity

/**
 * Opens the 1v1 chat with uid. source is the entry reported with it; saveSend marks a chat
 * opened from a recommendation (extra key_save_send).
 */
fun startChat(uid: String, nickname: String, user: UserOperatorBean, source: String?, saveSend: Boolean = false) {
    val chatInfo = ChatInfo2()
    chatInfo.id = uid
    chatInfo.chatName = nickname
    chatInfo.type = 1
    chatInfo.userTarget = user
    val context = AppEnv.getContext()
    val intent = Intent(context, ChatActivity::class.java)
    intent.putExtra(AppConstants.chatInfoKey, chatInfo)
    intent.putExtra("key_from", source)
    intent.putExtra("key_save_send", saveSend)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
