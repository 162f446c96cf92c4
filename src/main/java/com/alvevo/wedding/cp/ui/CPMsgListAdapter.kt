/*
 * Keeps chat rows in its own list and draws each one as a white TextView showing the row's
 * content. Rows arrive only through addMessage, which appends them at the end; nothing removes
 * them.
 */
package com.alvevo.wedding.cp.ui

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevo.wedding.party.ui.ChatMsgBean

/** Rows of the in-call chat (system notice, tips, gifts, emotions). */
class CPMsgListAdapter(private val activity: Activity) : RecyclerView.Adapter<CPMsgListAdapter.Holder>() {
    private val items = ArrayList<ChatMsgBean>()

    /**
     * The holder's root view is the TextView itself, so binding only sets its text.
     */
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun addMessage(msg: ChatMsgBean) {
        items.add(msg)
        // Notifies just the new last position. For example, the fifth row added is index 4, so
        // existing rows are not rebound.
        notifyItemInserted(items.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(activity)
        text.setTextColor(Color.WHITE)
        text.layoutParams = RecyclerView.LayoutParams(-2, -2)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position].content
    }

    override fun getItemCount(): Int = items.size
}
