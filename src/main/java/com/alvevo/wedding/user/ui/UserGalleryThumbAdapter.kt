/*
 * Shows a row of gallery thumbnails from its own copy of the items and highlights one selected
 * position. Each holder receives its item, its position, whether it is selected, and the shared
 * click listener.
 */
package com.alvevo.wedding.user.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvevo.wedding.databinding.ItemUserGalleryThumbBinding

class UserGalleryThumbAdapter(private val clickListener: GalleryThumbClickListener?) : RecyclerView.Adapter<GalleryThumbViewHolder>() {
    companion object

    /**
     * setItems copies the entries into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private val items = mutableListOf<UserGalleryItemBean>()
    private var selectedPosition = 0
    override fun onBindViewHolder(holder: GalleryThumbViewHolder, position: Int) {
        holder.bind(items[position], position, position == selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryThumbViewHolder {
        val binding = ItemUserGalleryThumbBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GalleryThumbViewHolder(binding, clickListener)
    }

    fun setItems(data: List<UserGalleryItemBean>, selectedPosition: Int) {
        items.clear()
        items.addAll(data)
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Every row reports the same view type, so only one holder kind is ever created.
        return 1
    }


    fun setSelectedPosition(position: Int) {
        // Any change of selection redraws every row; the value is not range-checked, so a position
        // outside the list highlights nothing.
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
