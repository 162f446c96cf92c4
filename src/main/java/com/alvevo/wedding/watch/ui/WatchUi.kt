/*
 * Holds two live-room view helpers: an outline provider that rounds a view's corners, and an
 * append-only chat adapter that shows each TCChatEntity as a single TextView line.
 */
package com.alvevo.wedding.watch.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevo.wedding.watch.bean.TCChatEntity

/** Rounded-rectangle outline of the given corner radius (px). */
class TextureVideoViewOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    constructor(radius: Int) : this(radius.toFloat())

    override fun getOutline(view: View, outline: Outline) {
        // The rectangle spans the view's current size each time the outline is requested, so it
        // follows resizes; the corners clip content only when the view has clipToOutline enabled.
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}

/** Chat rows of a live room; a tap on a row reaches [OnItemClickListener]. */
class TCChatMsgListAdapter(private val listener: OnItemClickListener?) : RecyclerView.Adapter<TCChatMsgListAdapter.Holder>() {
    private val items = ArrayList<TCChatEntity>()

    interface OnItemClickListener {
        fun onItemClick(item: TCChatEntity?)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun add(item: TCChatEntity) {
        items.add(item)
        /**
         * The new item is always last, so only index size − 1 is announced; adding a fourth item
         * notifies position 3.
         */
        notifyItemInserted(items.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // A null sender or content prints as empty, so a row with neither shows just ": ".
        holder.text.text = "${item.senderName ?: ""}: ${item.content ?: ""}"
        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows.
        holder.text.setOnClickListener { listener?.onItemClick(item) }
    }

    override fun getItemCount() = items.size
}
