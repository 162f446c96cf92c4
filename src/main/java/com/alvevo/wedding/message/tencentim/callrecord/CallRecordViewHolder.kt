/*
 * Binds one call-record row: the avatar with gender and online state, the nickname, and a line
 * with call type, duration and date. It sends row taps and action taps to separate
 * CallRecordListener methods.
 */
package com.alvevo.wedding.message.tencentim.callrecord

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.utils.DateTimeUtil
import com.bralefen.utils.TimeUtils
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.databinding.LayoutCallRecordItemBinding
import java.util.Date

class CallRecordViewHolder(
    private val binding: LayoutCallRecordItemBinding
): BaseViewHolder(binding.root) {
    fun update(itemBean: CallRecordItemBean, listener: CallRecordListener) {

        // online is compared with true, so a null online shows as offline.
        binding.recordAvatar.setAvatar(
            itemBean.avatar.toWDImageURL(),
            itemBean.isMale(),
            itemBean.online == true,
            false,
            false
        )

        binding.recordNickname.text = itemBean.nickname

        // Any record that is not voice is labelled as video.
        val subString = if (itemBean.isVoice()) "语音" else "视频"

        // timestamp is in seconds and Date expects milliseconds, so 1,700,000,000 becomes
        // 1,700,000,000,000. The spaces separate the duration from the date.
        binding.recordTime.text = "${subString}:${TimeUtils.formatDuration(false, itemBean.dur)}    ${DateTimeUtil.formatDate(Date(itemBean.timestamp * 1000))}"

        // A tap on the whole row reports onRecordChat. Only the action view reports
        // onRecordSelected.
        binding.root.setOnClickListener {
            listener.onRecordChat(itemBean)
        }

        binding.recordAction.setOnClickListener {
            listener.onRecordSelected(itemBean)
        }
    }

}
