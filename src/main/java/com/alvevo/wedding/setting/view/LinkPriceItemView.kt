/*
 * Renders one price option row from a LinkPriceConfigItemBean and turns taps into a level
 * selection. bind stores the item and updates the content, description and switch icon. The click
 * listener reads that stored item. Only an unlocked, unchecked item with a level is reported to
 * selectListener, while a locked one shows a toast.
 */
package com.alvevo.wedding.setting.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.alvevo.lover.R
import com.alvevo.wedding.databinding.LayoutPriceItemBinding
import com.alvevo.wedding.setting.bean.LinkPriceConfigItemBean

class LinkPriceItemView(
    context: Context,
    attributeSet: AttributeSet?,
    val selectListener: LinkPriceSelectListener) : ConstraintLayout(context, attributeSet) {

    private lateinit var binding: LayoutPriceItemBinding
    private var currentItem: LinkPriceConfigItemBean? = null

    init {
        // Casting context to Activity means this view must be built with an Activity context, or
        // the cast throws.
        binding = LayoutPriceItemBinding.inflate(LayoutInflater.from(context as Activity), this)

        setBackgroundResource(R.drawable.shape_rect_f4f4f4_alpha50)

        setOnClickListener {
            // Before bind, or when unlocked is null, the tap falls to the locked branch and shows
            // the toast.
            if (currentItem?.unlocked == true) {// 已解锁
                if (currentItem?.checked == false) {
                    if (currentItem?.level != null) {
                        selectListener.onPriceSelected(currentItem?.level!!)
                    }
                }
            } else {// 未解锁
                ToastUtils.showToast(AppEnv.getContext(), "未达到解锁条件，无法选择")
            }
        }
    }

    fun bind(item: LinkPriceConfigItemBean) {
        this.currentItem = item

        binding.priceItemContent.text = item.content

        if (item.unlocked == true) {
            binding.priceItemDesc.visibility = View.GONE
            binding.priceItemSwitch.setImageResource(R.drawable.ic_link_price_open)
            binding.priceItemSwitch.isSelected = (item.checked == true)
        } else {
            binding.priceItemDesc.visibility = View.VISIBLE
            binding.priceItemDesc.text = item.desc
            binding.priceItemSwitch.setImageResource(R.drawable.common_icon_tonghuashezhi_suo_n)
        }
    }
}
