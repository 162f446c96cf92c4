/*
 * Holds the reason items shown in the feedback grid and tracks one selected value. When a row is
 * bound, that value is compared with the item's getIndex() to decide whether the cell is
 * highlighted.
 */
package com.alvevo.wedding.cp

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvevo.wedding.cp.model.CPFeedbackItem
import com.alvevo.wedding.databinding.LayoutCpFeedbackItemBinding

class CPFeedbackAdapter(private val selectListener: CPFeedbackSelectListener) : RecyclerView.Adapter<CPFeedbackViewHolder>() {
    private var selectedPosition: Int = -1
    private val items = mutableListOf<CPFeedbackItem>()

    override fun onBindViewHolder(holder: CPFeedbackViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, item.getIndex() == selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CPFeedbackViewHolder {
        val binding = LayoutCpFeedbackItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CPFeedbackViewHolder(binding, selectListener)
    }

    /**
     * The same index returns early; otherwise every row rebinds, so the old highlight clears and
     * the new one shows.
     */
    fun setSelectedPosition(index: Int) {
        if (selectedPosition == index) return
        selectedPosition = index
        notifyDataSetChanged()
    }

    fun updateList(list: List<CPFeedbackItem>, index: Int) {
        // An empty list is ignored, which keeps the current items and selection.
        if(list.isNotEmpty()) {
            selectedPosition = index
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun getSelectedItem(): CPFeedbackItem? {
        // -1 means nothing is selected, so null is returned.
        if (selectedPosition > -1) return items[selectedPosition]
        return null
    }
    override fun getItemCount(): Int {
        return items.size
    }
}
