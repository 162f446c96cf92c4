/*
 * Binds one reminder row: the avatar and nickname from operate_by, a relative time from the
 * entry's timestamp in seconds, and a colored tag chosen by sub_type. The click listener is set
 * once in init and reads the trackBean and onlineRemind fields that bind overwrites, so a recycled
 * holder acts on its latest item. A click logs an event labelled by mode and opens a chat with
 * operate_by. It also marks the bean selected, which bind restores later.
 */
package com.alvevo.wedding.remind

import android.view.View
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.env.AppEnv
import com.alvevo.lover.R
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.databinding.LayoutUserRemindItemBinding
import com.alvevo.wedding.message.im.startChat
import com.alvevo.wedding.message.msgbean.MsgUserTrackBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.model.AccountOnlineStatus

class UserRemindViewHolder(val binding : LayoutUserRemindItemBinding)
    : BaseViewHolder(binding.root){

    private var trackBean: MsgUserTrackBean? = null
    private var onlineRemind: Boolean = false
    /**
     * Read once when the holder is built and compared with elapsed seconds in both formatters.
     */
    private val justOnlineThreshold = GlobalConfigService.onlineThreshold

    init {
        binding.root.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                // Before the first bind, or when operate_by is null, a click sends no event and
                // opens no chat.
                val bean = trackBean ?: return
                val userInfo = bean.operate_by ?: return

                val source = if (onlineRemind) {
                    "老友上线"
                } else {
                    "我的访客"
                }
                EventManager.onEvent("important_reminder_click" , source)
                startChat(userInfo.uid, userInfo.nickname ?: "", userInfo, source)

                // Kept on the bean so the selected state comes back when the row is rebound; the
                // view is updated directly for the current display.
                bean.selected = true
                binding.userRemindRightAction.isSelected = true
            }
        })
    }

    /**
     * Example with a threshold of 60: a diff of 30 gives the fixed label, and a diff of 150 gives
     * 150 / 60 = 2 with the suffix, since integer division truncates.
     */
    private fun formatOnlineTime(diffSeconds: Long): String {
        return if (diffSeconds < justOnlineThreshold) {
            "刚刚上线"
        } else {
            (diffSeconds / 60).toString() + "分钟前"
        }
    }

    /**
     * Same rule as formatOnlineTime, but with the visit labels.
     */
    private fun formatVisitTime(diffSeconds: Long): String {
        return if (diffSeconds < justOnlineThreshold) {
            "刚刚来过"
        } else {
            (diffSeconds / 60).toString() + "分钟前来过"
        }
    }

    fun bind(trackBean: MsgUserTrackBean, isOnlineRemind: Boolean) {
        this.trackBean = trackBean
        this.onlineRemind = isOnlineRemind

        //用户信息
        val userInfo = trackBean.operate_by
        if (userInfo != null) {
            binding.remindAvatar.visibility = View.VISIBLE
            binding.remindAvatar.setAvatar(
                userInfo.avatar,
                userInfo.isMale,
                userInfo.online_status == AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal
            )
            binding.remindNickname.text = userInfo.nickname
        } else {
            // INVISIBLE rather than GONE, so the row keeps the avatar's space.
            binding.remindAvatar.visibility = View.INVISIBLE
            binding.remindNickname.text = ""
        }

        //是否已经选中（已经点击）
        binding.userRemindRightAction.isSelected = (trackBean.selected == true)
        // In seconds, like timestamp; a future timestamp gives a negative diff, which falls below
        // the threshold and gets the "just now" label.
        val currentTime = System.currentTimeMillis() / 1000

        //类型
        binding.remindType.text = trackBean.title

        //时间
        binding.remindTime.text = if (isOnlineRemind) {
            formatOnlineTime(currentTime - trackBean.timestamp)
        } else {
            formatVisitTime(currentTime - trackBean.timestamp)
        }

        // Every branch sets visibility because holders are recycled; any sub_type other than 1 to
        // 3 hides the tag even though its text was set above.
        when (trackBean.sub_type) {
            1 -> {
                binding.remindType.visibility = View.VISIBLE
                binding.remindType.setBackgroundResource(R.drawable.shape_rect_ffe7c6)
                binding.remindType.setTextColor(AppEnv.getContext().resources.getColor(R.color.color_FE9708))
            }

            2 -> {
                binding.remindType.visibility = View.VISIBLE
                binding.remindType.setBackgroundResource(R.drawable.shape_rect_d9edff)
                binding.remindType.setTextColor(AppEnv.getContext().resources.getColor(R.color.color_6BB7FC))
            }

            3 -> {
                binding.remindType.visibility = View.VISIBLE
                binding.remindType.setBackgroundResource(R.drawable.shape_rect_ffdbee)
                binding.remindType.setTextColor(AppEnv.getContext().resources.getColor(R.color.color_FF5A97))
            }

            else -> {
                binding.remindType.visibility = View.GONE
            }
        }
    }
}
