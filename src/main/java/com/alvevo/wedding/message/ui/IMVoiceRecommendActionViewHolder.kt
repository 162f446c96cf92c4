/*
 * Displays a recommendation item as a text chip with a round outline. The adapter creates it for
 * view type 4. For type 4 items, bind adds a leading icon and sends taps to the listener's
 * onCustomClick.
 */
package com.alvevo.wedding.message.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.lover.R
import com.alvevo.wedding.databinding.ItemImRecommendActionBinding

class IMVoiceRecommendActionViewHolder(
    private val binding: ItemImRecommendActionBinding,
    private val listener: IMRecommendListener?
) : BaseViewHolder(binding.root) {

    init {
        binding.root.setBackgroundResource(R.drawable.shape_circle_stroke_dddddd)
    }

    fun getListener(): IMRecommendListener? {
        return listener
    }

    fun bind(item: IMRecommendItemBean) {
        binding.root.text = item.content
        // type 4: custom action item
        if (item.type == 4) {
            binding.root.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_chatbox_zidingyi, 0, 0, 0)
            // The tap handler is attached only in this branch, so items of other types get no
            // handler here. With a null listener, a tap does nothing.
            binding.root.setOnClickListener {
                getListener()?.onCustomClick()
            }
        }
    }
}
