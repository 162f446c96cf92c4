/*
 * Holds the list view, a private adapter and the view model. onViewCreated gets the model,
 * observes its page LiveData and calls refresh, while the scroll listener calls loadMore. Each
 * LiveData update copies currentList() into the adapter and redraws all rows.
 */
package com.alvevo.wedding.message.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.env.AppEnv
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.alvevo.ViewModelProviders
import com.alvevo.wedding.message.model.InteractMessageViewModel
import com.alvevo.wedding.message.model.MessageInfo2
import com.alvevo.wedding.message.msgbean.MsgIMInteractBean

/**
 * Interaction notifications (likes, comments, follows): the pages of InteractMessageViewModel,
 * newest first; the next page loads when the list reaches its end, and a row opens its schema.
 */
class InteractMessageFragment : Fragment() {
    /**
     * Set in onViewCreated; the scroll listener only runs once the list is laid out, which comes
     * after that.
     */
    private lateinit var viewModel: InteractMessageViewModel
    private val adapter = InteractAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@InteractMessageFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Fires only while scrolling down and once the list cannot move further down;
                    // repeated scroll events at the end each call loadMore.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) viewModel.loadMore()
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(InteractMessageViewModel::class.java)
        // The emitted value is not used, because the list always comes from currentList().
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed.
        viewModel.pageListLiveData.observe(viewLifecycleOwner) {
            adapter.items = viewModel.currentList()
            adapter.notifyDataSetChanged()
        }
        viewModel.refresh()
    }

    private class InteractAdapter : RecyclerView.Adapter<InteractHolder>() {
        var items: List<MessageInfo2> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InteractHolder {
            val row = LinearLayout(parent.context)
            row.orientation = LinearLayout.VERTICAL
            // Applies 12 dp of padding, converted to pixels.
            val padding = DisplayUtils.dip2px(12f)
            row.setPadding(padding, padding, padding, padding)
            // Full width, so each row spans the list.
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The title view is added first, so it sits above the text view.
            return InteractHolder(row, TextView(parent.context).also { row.addView(it) }, TextView(parent.context).also { row.addView(it) })
        }

        override fun onBindViewHolder(holder: InteractHolder, position: Int) {
            // A bean that is not a MsgIMInteractBean leaves both texts empty and the row not
            // clickable.
            val bean = items[position].getImBean() as? MsgIMInteractBean
            holder.title.text = bean?.title
            holder.text.text = bean?.text
            val schema = bean?.schema
            // Setting null clears a listener left on a recycled row by an earlier bind.
            holder.itemView.setOnClickListener(if (schema.isNullOrEmpty()) null else View.OnClickListener {
                // The schema opens with the current user id, using the application context.
                JumpUtils.build(schema).setUserId(UserUtils.getUserId()).enabled(true).start(AppEnv.getContext())
            })
        }
    }

    private class InteractHolder(view: View, val title: TextView, val text: TextView) : RecyclerView.ViewHolder(view)
}
