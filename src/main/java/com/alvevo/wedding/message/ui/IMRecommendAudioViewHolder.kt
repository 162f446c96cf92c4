/*
 * Binds a voice greeting chip; a click passes the item's greet_id to onVoiceClick and does nothing
 * when greet_id is null.
 */
package com.alvevo.wedding.message.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.ItemImRecommendAudioBinding

class IMRecommendAudioViewHolder(private val binding: ItemImRecommendAudioBinding, val listener: IMRecommendListener?) : BaseViewHolder(binding.root) {

    fun bindItem(item: IMRecommendItemBean) {
        binding.root.setText(item.content)
        binding.root.setOnClickListener { item.greet_id?.let {
            listener?.onVoiceClick(it)
        }}
    }
}
