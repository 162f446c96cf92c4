/*
 * Binds a text greeting chip; a click passes both the content and the greet_id to onTextClick, but
 * only when greet_id is non-null.
 */
package com.alvevo.wedding.message.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.ItemImRecommendTextBinding

class IMRecommendTextViewHolder(private val binding: ItemImRecommendTextBinding, val listener: IMRecommendListener?) : BaseViewHolder(binding.root) {

    fun bindItem(item: IMRecommendItemBean) {
        binding.root.setText(item.content)
        binding.root.setOnClickListener {
            if (item.greet_id != null) {
                listener?.onTextClick(item.content, item.greet_id)
            }
        }
    }
}
