/*
 * Shows a daily sign-in card. bind hides the card when the bean is invalid. Otherwise it fills in
 * the streak text, the sign button state and a row of day items, and places a tip label over the
 * first unsigned day. The nested adapter splits the width left after a 50dp inset among at most
 * seven slots. Item taps and the button both route through onSignButtonClick, which opens the
 * sign-in web page and logs an event. isSignedIn is only set in bind, so the logged value reflects
 * the last bound bean.
 */
package com.alvevo.wedding.home.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.constants.H5UrlConstants
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.databinding.DailySignCardBinding
import com.alvevo.wedding.databinding.LayoutDailySignItemBinding
import com.alvevo.wedding.home.model.DailySignBean
import com.alvevo.wedding.home.model.DailySignItemBean
import com.alvevo.wedding.statistics.EventManager

class DailySignCardView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), DailySignListener {

    /**
     * The context is cast with as Activity, so creating this view from a non-Activity context
     * throws ClassCastException.
     */
    private val binding: DailySignCardBinding = DailySignCardBinding.inflate(LayoutInflater.from(context as Activity), this)
    /**
     * The adapter gets this view as its listener, so a tap on any day item behaves like a tap on
     * the sign button.
     */
    private val adapter: DailySignAdapter = DailySignAdapter(this)
    private var isSignedIn: Boolean = false

    init {
        binding.circleSignRecyclerview.adapter = adapter
        binding.btnSign.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                onSignButtonClick()
            }

        })
    }

    override fun onSignButtonClick() {
        JumpUtils.build(H5UrlConstants.DAILY_SIGN)
            .setUserId(UserUtils.getUserId())
            .setShowTitleBar(false)
            .setTransparent(true)
            .start()
        // isSignedIn stays false until bind sees signed_in true, so events logged before binding
        // report the unsigned value.
        EventManager.onEventWithValue("qiandao_enter_click", if (isSignedIn) "已签到" else "未签到")
    }

    fun bind(bean: DailySignBean) {
        if (!bean.isValid()) {
            this.visibility = GONE
            return
        }
        // A null signed_in counts as not signed here and in the button branch below.
        isSignedIn = bean.signed_in == true // 是否签到
        // Becomes true once an unsigned day is found, and decides at the end whether the tip label
        // is hidden.
        var isSigned = false // 是否有未签到的一天
        this.visibility = VISIBLE
        binding.tvSignCount.text = "连续签到${bean.signed_count}天" // 签到次数
        if (bean.signed_in == true) {
            binding.btnSign.text = "已签到"
            binding.btnSign.isSelected = true
        } else {
            binding.btnSign.text = "签到"
            binding.btnSign.isSelected = false
        }
        bean.list?.let { list ->
            adapter.updateItems(list)
            // Stays -1 when no item has signed_in exactly false; items with a null flag never
            // count as unsigned.
            var index = -1
            for ((i, item) in list.withIndex()) {
                // The !isSigned guard keeps only the first unsigned day; later matches change
                // nothing.
                if (!isSigned && item.signed_in == false) {
                    isSigned = true
                    index = i
                }
            }
            if (index > -1) {
                binding.signTips.visibility = VISIBLE
                val layoutParams = binding.signTips.layoutParams
                if (layoutParams is MarginLayoutParams) {
                    var maxCount = list.size
                    maxCount = if (maxCount > 7) 7 else maxCount
                    // Example: with a 1080px screen, and assuming dip2px gives 150, 27 and 72 px,
                    // seven items give a 132px slot. Index 2 yields 132*2+66 = 330, then 330+27-72
                    // = 285px.
                    var leftMargin = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(50f)
                    // Uses the same at-most-seven divisor as the adapter's itemWidth, so the tip
                    // lines up with the item's slot.
                    leftMargin /= maxCount
                    leftMargin = leftMargin * index + leftMargin / 2 // 中间
                    leftMargin += DisplayUtils.dip2px(9f)
                    leftMargin -= DisplayUtils.dip2px(24f)
                    layoutParams.leftMargin = leftMargin
                }
                if (bean.signed_in == true) {
                    binding.signTips.text = "明日可领"
                } else {
                    binding.signTips.text = "今日可领"
                }
            }
        }
        // Also covers a null list, where the loop above never runs.
        if (!isSigned) {
            binding.signTips.visibility = GONE
        }
    }

    class DailySignAdapter(private val dialogListener: DailySignListener) : RecyclerView.Adapter<DailySignViewHolder>() {
        /**
         * Fixed when the adapter is created; updateItems only changes how it is divided.
         */
        private val availableWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(50f)
        /**
         * Seven slots share the width left after a 50dp inset. The width is applied when a
         * holder is created and again each time it is bound.
         */
        private var itemWidth = availableWidth / 7
        private val items = ArrayList<DailySignItemBean>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailySignViewHolder {
            val binding = LayoutDailySignItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Sets the width before the holder is attached, so the first layout already uses the
            // slot width.
            binding.root.layoutParams.width = itemWidth
            return DailySignViewHolder(binding)
        }

        override fun onBindViewHolder(holder: DailySignViewHolder, position: Int) {
            val bean = items[position]
            // Applied again because a recycled holder may have been created under an earlier
            // itemWidth.
            holder.binding.root.layoutParams.width = itemWidth
            holder.bind(bean)
            // A new listener replaces the old one on every bind.
            holder.binding.root.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    dialogListener.onSignButtonClick()
                }
            })
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun updateItems(itemList: List<DailySignItemBean>) {
            // Fewer than seven items stretch each slot. Example: 930px available and 5 items give
            // 186px each. Seven or more items keep 930/7 = 132px, and the row scrolls.
            if (itemList.size < 7) {
                itemWidth = availableWidth / itemList.size
            } else {
                itemWidth = availableWidth / 7
            }
            items.clear()
            items.addAll(itemList)
            // The whole list is replaced, so the adapter refreshes every row rather than reporting
            // individual changes.
            notifyDataSetChanged()
        }

    }

    class DailySignViewHolder(val binding: LayoutDailySignItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DailySignItemBean) {
            FrescoImageLoader.getInstance().loadImage(binding.dailySignItemIcon, item.award_icon, "")
            // A null signed_in shows the day label and leaves the item unselected.
            if (item.signed_in == true) {
                binding.dailySignItemTitle.text = "已领"
                binding.root.isSelected = true
            } else {
                binding.dailySignItemTitle.text = "第${item.day}天"
                binding.root.isSelected = false
            }
            binding.dailySignItemCount.text = "x${item.award_num}"
        }
    }
}
