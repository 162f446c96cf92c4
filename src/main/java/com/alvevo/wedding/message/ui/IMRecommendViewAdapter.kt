/*
 * Feeds recommendation items to a RecyclerView, using each item's type as its view type.
 * onCreateViewHolder turns that type into one of three holder classes, and onBindViewHolder
 * dispatches on the holder's class to its bindItem. All holders share the same listener.
 */
package com.alvevo.wedding.message.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.ItemImRecommendActionBinding
import com.alvevo.wedding.databinding.ItemImRecommendAudioBinding
import com.alvevo.wedding.databinding.ItemImRecommendTextBinding

class IMRecommendViewAdapter(private val listener: IMRecommendListener?) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * A private copy of the current items; only replaceItems changes it.
     */
    private val items: MutableList<IMRecommendItemBean> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.type
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        // Because the view type comes from item.type, the holder bound at a position was built for
        // that item's type; a type-3 item, for example, gets an action holder.
        if (holder is IMRecommendTextViewHolder) {
            holder.bindItem(item)
        } else if (holder is IMRecommendAudioViewHolder) {
            holder.bindItem(item)
        } else if (holder is IMRecommendActionViewHolder) {
            holder.bindItem(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder

        // Unknown view types fall back to the text item
        when (viewType) {
            0 -> {
                val binding = ItemImRecommendTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = IMRecommendTextViewHolder(binding, listener)
            }
            1 -> {
                val binding = ItemImRecommendAudioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = IMRecommendAudioViewHolder(binding, listener)
            }
            // All three action types share one layout, and IMRecommendActionViewHolder picks the
            // icon and callback for each type.
            2, 3, 4 -> {
                val binding = ItemImRecommendActionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = IMRecommendActionViewHolder(binding, listener)
            }
            else -> {
                val binding = ItemImRecommendTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = IMRecommendTextViewHolder(binding, listener)
            }

        }

        return holder
    }

    /**
     * Copies the given list instead of keeping it, so later changes to the caller's list don't
     * appear until the next call. Every call triggers a full rebind.
     */
    fun replaceItems(items: List<IMRecommendItemBean>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

}
