/*
 * Binds one feedback reason to a grid cell and reports taps with that reason's index.
 */
package com.alvevo.wedding.cp

import androidx.recyclerview.widget.RecyclerView
import com.alvevo.wedding.cp.model.CPFeedbackItem
import com.alvevo.wedding.databinding.LayoutCpFeedbackItemBinding

class CPFeedbackViewHolder constructor(
        private val binding: LayoutCpFeedbackItemBinding,
        selectListener: CPFeedbackSelectListener
): RecyclerView.ViewHolder(binding.root) {
    private var item: CPFeedbackItem? = null

    init {
        // Attached once per holder, the listener reads the item field at tap time, so a recycled
        // holder reports the item it was last bound to; taps before any bind do nothing.
        binding.root.setOnClickListener {
            item?.run {
                val index = getIndex()
                selectListener.onSelected(index)
            }
        }
    }

    fun bind(item: CPFeedbackItem, isSelected: Boolean) {
        this.item = item
        binding.cpFeedbackItemText.setText(item.getContent())
        binding.root.isSelected = isSelected
    }
}
