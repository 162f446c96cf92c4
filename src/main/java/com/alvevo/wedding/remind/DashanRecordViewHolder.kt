/*
 * Binds one record row and opens a chat when the row is clicked. bindTrackBean stores the bean for
 * the click handler, then fills avatar, nickname and a relative-time label. The label is built
 * from the current epoch seconds minus the record's timestamp.
 */
package com.alvevo.wedding.remind

import android.view.View
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.databinding.LayoutUserRemindItemBinding
import com.alvevo.wedding.message.im.startChat
import com.alvevo.wedding.message.msgbean.MsgUserTrack2Bean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.model.AccountOnlineStatus

class DashanRecordViewHolder(private val binding: LayoutUserRemindItemBinding) : BaseViewHolder(binding.root) {
    private var trackBean: MsgUserTrack2Bean? = null

    init {
        binding.root.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Clicks on a row whose record has no operate_by user do nothing: no event is
                // logged and no chat is opened.
                this@DashanRecordViewHolder.trackBean?.operate_by?.let { user ->
                    EventManager.onEvent("important_reminder_click", "搭讪")
                    startChat(user.uid, user.nickname.orEmpty(), user, "搭讪")
                }
            }
        })
        // The type label is hidden once per holder, since every row here is the same kind.
        binding.remindType.visibility = View.GONE
    }

    /**
     * Takes elapsed seconds: 45 gives the "just now" text, 150 gives 2 minutes, and 7200 gives 2
     * hours. Anything of 3600 or more stays in hours, and a negative difference falls into the
     * first branch.
     */
    private fun formatRelativeTime(timestamp: Long): String {
        return when {
            timestamp < 60 -> "刚刚搭讪了你"
            timestamp / 60 < 60 -> "${timestamp / 60}分钟前搭讪了你"
            else -> "${timestamp / 60 / 60}小时前搭讪了你"
        }
    }

    fun bindTrackBean(trackBean: MsgUserTrack2Bean) {
        this.trackBean = trackBean
        val user = trackBean.operate_by
        if (user != null) {
            binding.remindAvatar.visibility = View.VISIBLE
            binding.remindNickname.visibility = View.VISIBLE
            binding.remindAvatar.setAvatar(user.avatar, user.isMale,
                user.online_status?.toInt() == AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal
            )
            binding.remindNickname.text = user.nickname
        } else {
            // INVISIBLE rather than GONE keeps the row's layout size when the user is missing.
            binding.remindAvatar.visibility = View.INVISIBLE
            binding.remindNickname.visibility = View.INVISIBLE
        }
        // Current time in seconds, matching the unit formatRelativeTime expects for the
        // difference.
        val now = System.currentTimeMillis() / 1000
        binding.remindTime.text = formatRelativeTime(now - trackBean.timestamp)
    }
}
