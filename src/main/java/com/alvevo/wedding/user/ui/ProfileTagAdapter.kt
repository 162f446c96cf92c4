package com.alvevo.wedding.user.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvevo.wedding.databinding.LayoutTagItemBinding
import com.alvevo.wedding.user.model.ProfileTagItem

class ProfileTagAdapter(private val clickListener: ProfileTagClickListener) : RecyclerView.Adapter<ProfileTagViewHolder>() {
    private val items = mutableListOf<ProfileTagItem>()

    fun setData(data: List<ProfileTagItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileTagViewHolder =
        ProfileTagViewHolder(LayoutTagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), clickListener)

    override fun onBindViewHolder(holder: ProfileTagViewHolder, position: Int) = holder.bind(items[position], position)

    override fun getItemCount(): Int = items.size
}
