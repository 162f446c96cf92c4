/*
 * Displays a recommended voice greeting as a fixed-width text chip. A tap passes the item's
 * greet_id to the listener's onVoiceClick.
 */
package com.alvevo.wedding.message.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.lover.R
import com.alvevo.wedding.databinding.ItemImRecommendAudioBinding

class IMVoiceRecommendAudioViewHolder(
    private val binding: ItemImRecommendAudioBinding,
    itemWidth: Int,
    private val listener: IMRecommendListener?
) : BaseViewHolder(binding.root) {

    init {
        // The width comes from IMVoiceRecommendView, so that three chips fill one row. The safe
        // call skips it if the root has no layout params.
        binding.root.layoutParams?.width = itemWidth
        binding.root.setBackgroundResource(R.drawable.shape_circle_stroke_dddddd)
    }

    fun getListener(): IMRecommendListener? {
        return listener
    }

    fun bind(item: IMRecommendItemBean) {
        binding.root.text = item.content
        binding.root.setOnClickListener {
            // Taps on items with a null greet_id are ignored.
            item.greet_id?.let { item ->
                getListener()?.onVoiceClick(item)
            }
        }
    }
}
