/*
 * Binds one profile tag to its text view, taking the text colour and background from the item's
 * selected or normal style, and passes taps on the row to the optional click listener along with
 * the item.
 */
package com.alvevo.wedding.user.ui

import androidx.recyclerview.widget.RecyclerView
import com.alvevo.wedding.databinding.LayoutTagItemBinding
import com.alvevo.wedding.user.model.ProfileTagItem

class ProfileTagViewHolder(
    private val binding: LayoutTagItemBinding,
    private val clickListener: ProfileTagClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    private var item : ProfileTagItem? = null

    fun bind(item: ProfileTagItem, position: Int) {
        this.item = item
        binding.tagItemText.text = item.text
        if (item.isSelected) {
            binding.tagItemText.setTextColor(item.selectedStyle.textColor)
            binding.tagItemText.background = item.selectedStyle.background
        } else {
            binding.tagItemText.setTextColor(item.normalStyle.textColor)
            binding.tagItemText.background = item.normalStyle.background
        }
        // The position sent on click is the one given to bind, not one looked up when the tap
        // happens.
        binding.root.setOnClickListener {
            if(this.item != null){
                clickListener?.let {
                    it.onItemClick(position, this.item!!)
                }
            }
        }
    }
}
