/*
 * Fills one conversation row from a WDConversationInfo on each bind and wires its two taps to
 * WDConversationListener. The caller passes two flags per bind: one gates the unread badge, the
 * other gates the peer read label, which also needs the last message to have been sent by this
 * user.
 */
package com.alvevo.wedding.message.tencentim.conversation2

import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.LayoutConversationItemBinding
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.user.model.AccountOnlineStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One conversation row: avatar, name, last message, time, unread badge, pin and read state. */
class WDConversationViewHolder(
    private val binding: LayoutConversationItemBinding,
    private val listener: WDConversationListener
) : BaseViewHolder(binding.root) {
    val convertView: View
        get() = itemView

    /** checkNextEnabled: the unread badge is shown; isVip: the peer's read state is shown. */
    fun bind(info: WDConversationInfo, checkNextEnabled: Boolean, isVip: Boolean) {
        binding.conversationTitle.text = info.showName
        // The last-message line falls back to subMessageText when messageText is null or empty.
        binding.conversationLastMsg.text =
            if (!TextUtils.isEmpty(info.messageText)) info.messageText else info.subMessageText
        // timestamp is multiplied by 1000 before formatting, so it is read as seconds; zero or a
        // negative value leaves the time blank.
        binding.conversationTime.text = if (info.timestamp > 0) formatTime(info.timestamp * 1000) else ""
        val unread = info.unreadTotal
        binding.conversationUnread.visibility = if (checkNextEnabled && unread > 0) View.VISIBLE else View.GONE
        // The text is set even when the badge is hidden; 120 shows "99+", while 99 shows "99".
        binding.conversationUnread.text = if (unread > 99) "99+" else unread.toString()
        binding.conversationPinBg.visibility = if (info.isPinned) View.VISIBLE else View.GONE
        if (isVip && info.isSelfSent) {
            binding.conversationPeerRead.visibility = View.VISIBLE
            binding.conversationPeerRead.text = if (info.isPeerRead) "已读" else "未读"
        } else {
            binding.conversationPeerRead.visibility = View.GONE
        }
        binding.conversationIcon.setAvatar(
            info.avatar.toWDImageURL(), info.isMale,
            info.onlineStatus == AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal, false, false
        )
        // Both listeners are replaced on each bind, so a recycled row reports the info it now
        // shows.
        binding.conversationIcon.setOnClickListener { listener.onHeadClick(info) }
        convertView.setOnClickListener { listener.onItemClick(info) }
    }

    private fun formatTime(ms: Long): String {
        // A time from today shows hours and minutes, any other day shows month and day, in the
        // device locale.
        val pattern = if (DateUtils.isToday(ms)) "HH:mm" else "MM-dd"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(ms))
    }
}
