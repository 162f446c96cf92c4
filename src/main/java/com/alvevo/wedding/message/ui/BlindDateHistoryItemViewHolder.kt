/*
 * Binds one blind-date history record to a list row. The row shows the matchmaker's avatar, level
 * and live badge, the link time, and the target user's avatar, nickname, gender and age, and
 * description. Click listeners are set once in init and read the record stored by the latest bind,
 * so a recycled holder reports the record it currently shows. create inflates the row layout and
 * builds the holder.
 */
package com.alvevo.wedding.message.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DateTimeUtil
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.NumberUtils
import com.alvevo.wedding.databinding.LayoutBlindDateHistoryItemBinding
import com.alvevo.wedding.message.model.BlindDateRecordBean
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.model.Gender
import com.alvevo.wedding.toWDImageURL
import java.util.Date
import kotlin.math.max
import kotlin.math.min

class BlindDateHistoryItemViewHolder(
    private val binding: LayoutBlindDateHistoryItemBinding,
    val clickListener: BlindDateHistoryClickListener
) : BaseViewHolder(binding.root) {
    /**
     * Written by bind and read by the click listeners. Before the first bind it is null, and
     * clicks are ignored.
     */
    private var record: BlindDateRecordBean? = null

    init {
        binding.sdvMatchMaker.setOnClickListener {
            record?.matchmaker?.let {
                clickListener.onMatchmakerClick(it)
            }
        }
        binding.root.setOnClickListener {
            record?.target?.let {
                clickListener.onUserClick(it)
            }
        }
    }

    fun bind(bean: BlindDateRecordBean) {
        this.record = bean
        // The default avatar is the male one only when gender equals the MALE ordinal.
        bean.matchmaker?.let { matchmaker ->
            FrescoImageLoader.getInstance().loadImage(
                binding.sdvMatchMaker,
                matchmaker.avatar.toWDImageURL(),
                UserManager.getDefaultAvatar(matchmaker.gender == Gender.MALE.ordinal),
                "blind_date_history"
            )
            binding.ivMatchMakerLevel.setImageResource(UserManager.getMatchmakerLevelIcon(matchmaker.matchmaker_level))
            UserManager.showLiveIcon(binding.sdvMatchMakerLive, matchmaker.live_id, matchmaker.live_type)
        }
        // link_time is in seconds and is scaled to milliseconds for Date. A value that parses to
        // the fallback 0 clears the status text.
        if (NumberUtils.parseInt(bean.link_time, 0) != 0) {
            binding.friendItemStatus.text =
                DateTimeUtil.formatTime(Date(NumberUtils.parseLong(bean.link_time, 0L) * 1000))
        } else {
            binding.friendItemStatus.text = ""
        }
        bean.target?.let { target ->
            FrescoImageLoader.getInstance().loadImage(
                binding.friendItemAvatar,
                target.avatar.toWDImageURL(),
                UserManager.getDefaultAvatar(target.gender == Gender.MALE.ordinal),
                "blind_date_history"
            )
            UserManager.showLiveIcon(binding.friendItemAvatarLive, target.live_id, target.live_type)
            val padding = DisplayUtils.dip2px(3f)
            // This is the width left after a fixed 154dp and the padding, not the full screen
            // width. At 1080px wide and 3px per dp, it is 1080 - 462 - 9 = 609.
            val screenWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(154f) - padding
            // The status text width is estimated at 10dp per character of the text set above and
            // then clamped to 30..100dp. At 3px per dp, a 16-character time gives 480, which is
            // clamped to 300, so the nickname's maxWidth becomes 609 - 300 = 309.
            val timeTextWidth = binding.friendItemStatus.text.length * DisplayUtils.dip2px(10f)
            val timeMaxWidth = max(DisplayUtils.dip2px(30f), min(DisplayUtils.dip2px(100f), timeTextWidth))
            binding.friendItemNickname.maxWidth = screenWidth - timeMaxWidth
            binding.friendItemNickname.text = target.nickname
            // A missing age falls back to 20.
            binding.friendItemGenderAge.setGenderAge(
                target.gender == Gender.MALE.ordinal,
                target.age ?: 20
            )
            // The description is hidden when simple is null or empty.
            if (TextUtils.isEmpty(target.simple)) {
                binding.friendItemDesc.visibility = View.GONE
            } else {
                binding.friendItemDesc.visibility = View.VISIBLE
                binding.friendItemDesc.text = target.simple
            }
        }
    }

    companion object {
        /**
         * Inflates the row without attaching it to parent, because the RecyclerView adds the row
         * itself.
         */
        fun create(
            parent: ViewGroup,
            clickListener: BlindDateHistoryClickListener
        ): BlindDateHistoryItemViewHolder {
            return BlindDateHistoryItemViewHolder(
                LayoutBlindDateHistoryItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
                clickListener
            )
        }
    }
}
