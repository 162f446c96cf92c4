/*
 * RecyclerView adapter for the no-money package list that holds the items and a single selected
 * position. A tap in NoMoneyRechargeViewHolder only reports the item's index through
 * RechargeSelectListener. Selection moves only when setSelectedPosition is called, and that call
 * redraws every row.
 */
package com.alvevo.wedding.wallet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvevo.lover.R

class NoMoneyRechargeAdapter(
    private val selectListener: RechargeSelectListener
) : RecyclerView.Adapter<NoMoneyRechargeViewHolder>() {

    private val items = mutableListOf<RechargeItemBean>()
    /**
     * Compared with each bean's index when binding but used as a list index in getSelectedItem, so
     * the two agree only when every item's index equals its list position.
     */
    private var selectedPosition = 0

    /**
     * An empty list is ignored, so the old items and the old selection stay.
     */
    fun setItems(newItems: List<RechargeItemBean>, defPosition: Int) {
        if (newItems.isNotEmpty()) {
            items.clear()
            items.addAll(newItems)
            selectedPosition = defPosition
            notifyDataSetChanged()
        }
    }

    /**
     * @return true 表示原来为未选中状态 可继续操作
     */
    fun setSelectedPosition(position: Int): Boolean {
        if (selectedPosition == position) return false
        selectedPosition = position
        notifyDataSetChanged()
        return true
    }

    override fun getItemCount(): Int = items.size

    fun getSelectedItem(): RechargeItemBean? {
        // Any value outside 0 until size, including -1, yields null instead of throwing.
        if (selectedPosition <= -1 || selectedPosition >= items.size) return null
        return items[selectedPosition]
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NoMoneyRechargeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_nomoney_package_item, parent, false)
        return NoMoneyRechargeViewHolder(
            view,
            selectListener
        )
    }

    override fun onBindViewHolder(holder: NoMoneyRechargeViewHolder, position: Int) {
        val itemBean = items[position]
        // The highlight is decided by the bean's own index, not by the adapter position.
        holder.bind(itemBean, selectedPosition == itemBean.index)
    }

}
