/*
 * Binds an action chip in the recommendation row; the item's type decides the chip's leading icon
 * and its click callback.
 */
package com.alvevo.wedding.message.ui

import android.view.View
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.lover.R
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.databinding.ItemImRecommendActionBinding

class IMRecommendActionViewHolder(private val binding: ItemImRecommendActionBinding, val listener: IMRecommendListener?) : BaseViewHolder(binding.root) {

    fun bindItem(item: IMRecommendItemBean) {
        binding.root.setText(item.content)
        // Types 2, 3 and 4 map to the say-hello, contact and custom callbacks; an item of any
        // other type would only get its text set.
        if (item.type == 2) {
            binding.root.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_chatbox_dashan, 0, 0, 0)
            // Each bind sets a new listener object, which replaces the one from the view's
            // previous item when the holder is recycled.
            binding.root.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    listener?.onSayHelloClick()
                }
            })
        } else if (item.type == 3) {
            binding.root.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_chatbox_lianxifangshi, 0, 0, 0)
            binding.root.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    listener?.onContactClick()
                }
            })
        }else if (item.type == 4) {
            binding.root.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_chatbox_zidingyi, 0, 0, 0)
            binding.root.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    listener?.onCustomClick()
                }
            })
        }
    }
}
