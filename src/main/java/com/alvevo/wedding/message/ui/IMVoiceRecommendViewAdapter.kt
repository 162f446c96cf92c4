/*
 * Supplies the recommendation grid. Each item's type field is used directly as its view type.
 * onCreateViewHolder maps type 1 to an audio holder, type 4 to an action holder, and any other
 * type to a text holder. onBindViewHolder then picks the binding call that matches the holder's
 * class. The shared listener goes to every holder, and the audio holder also gets the cell width.
 */
package com.alvevo.wedding.message.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.ItemImRecommendActionBinding
import com.alvevo.wedding.databinding.ItemImRecommendAudioBinding
import com.alvevo.wedding.databinding.ItemImRecommendTextBinding

class IMVoiceRecommendViewAdapter(
    private val listener: IMRecommendListener?,
    private val itemWidth: Int
) : RecyclerView.Adapter<BaseViewHolder>() {
    private val items = ArrayList<IMRecommendItemBean>()

    /**
     * The text holder uses bindItem while the other two holders use bind. A holder of any other
     * class is left unbound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val bean = items[position]
        when (holder) {
            is IMRecommendTextViewHolder -> holder.bindItem(bean)
            is IMVoiceRecommendAudioViewHolder -> holder.bind(bean)
            is IMVoiceRecommendActionViewHolder -> holder.bind(bean)
        }
    }

    /**
     * Only the audio holder takes itemWidth. Action and text chips keep the width set by their
     * layouts.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // view type 1: audio item, 4: custom action item, else text item
        return when (viewType) {
            1 -> {
                val audioBinding =
                    ItemImRecommendAudioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                IMVoiceRecommendAudioViewHolder(audioBinding, itemWidth, listener)
            }
            4 -> {
                val actionBinding = ItemImRecommendActionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                IMVoiceRecommendActionViewHolder(actionBinding, listener)
            }
            else -> {
                val textBinding =
                    ItemImRecommendTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                IMRecommendTextViewHolder(textBinding, listener)
            }
        }
    }

    /**
     * The items are copied into this adapter's own list, so later changes to the caller's list
     * have no effect here. notifyDataSetChanged then rebinds every visible row.
     */
    fun setItems(newItems: List<IMRecommendItemBean>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Any type without its own case falls through to the text holder, so for example type 2 or 3
     * is drawn as text.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }
}
