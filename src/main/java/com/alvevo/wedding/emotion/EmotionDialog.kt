/*
 * Backs the call's emotion panel with a four-column grid built in code and filled from
 * EmotionListRequest each time the view is created. Tapping a cell logs a statistics event and
 * sends an EmotionSendRequest for that emotion; the panel may close at once without waiting for
 * the reply. The setup values are read back from the fragment arguments on every use. The emotion
 * list and the adapter are instance state shared by load and send.
 */
package com.alvevo.wedding.emotion

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.cp.EmotionListener
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.toWDImageURL
import com.jujubyte.lib.net.HttpEngineFactory

/**
 * The emotion panel of a call: loads the emotions and sends the one tapped to the other side of the
 * call linkId. With dismissOnSend it closes after a send. source names the call type in statistics.
 * These are kept in the arguments, so a panel that the system recreates sends the same.
 */
class EmotionDialog() : DialogFragment() {
    /**
     * Kept only in this field, not in the arguments, so a panel the system recreates has no
     * listener.
     */
    private var listener: EmotionListener? = null

    constructor(linkId: String, listener: EmotionListener, dismissOnSend: Boolean, source: String, uid: String?) : this() {
        this.listener = listener
        arguments = Bundle().apply {
            putString("link_id", linkId)
            putBoolean("dismiss_on_send", dismissOnSend)
            putString("source", source)
            putString("uid", uid)
        }
    }

    /**
     * requireArguments throws if the panel was made with the no-argument constructor and never
     * given arguments. A missing linkId or source reads as an empty string.
     */
    private val linkId get() = requireArguments().getString("link_id", "")
    private val dismissOnSend get() = requireArguments().getBoolean("dismiss_on_send")
    private val source get() = requireArguments().getString("source", "")
    private val uid get() = requireArguments().getString("uid")

    private val emotions = ArrayList<EmotionBean>()
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = DisplayUtils.dip2px(48)
            val item = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(SimpleDraweeView(parent.context), LinearLayout.LayoutParams(size, size))
                addView(TextView(parent.context).apply { setTextColor(Color.WHITE) })
            }
            return object : RecyclerView.ViewHolder(item) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = emotions[position]
            // onCreateViewHolder puts the image at child 0 and the name at child 1; these casts
            // depend on that order.
            val item = holder.itemView as LinearLayout
            (item.getChildAt(0) as SimpleDraweeView).setImageURI(bean.url.toWDImageURL())
            (item.getChildAt(1) as TextView).text = bean.name
            item.setOnClickListener { send(bean) }
        }

        override fun getItemCount(): Int = emotions.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(requireContext())
        list.setBackgroundColor(Color.parseColor("#CC000000"))
        list.layoutManager = GridLayoutManager(requireContext(), 4)
        list.adapter = adapter
        load()
        return list
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // Set in onStart, once the dialog's window exists, to dock the panel at the bottom at full
        // width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun load() {
        val engine = HttpEngineFactory.create()
        engine.setRequest(EmotionListRequest())
        engine.setListener { _, response ->
            val bean = response.getData() as? EmotionListBean
            // A failed or malformed response leaves the current list as it was; a good response
            // with a null list empties it.
            if (response.getStatusCode() == 200 && bean != null) {
                emotions.clear()
                bean.list?.let { emotions.addAll(it) }
                adapter.notifyDataSetChanged()
            }
        }
        engine.execute()
    }

    private fun send(bean: EmotionBean) {
        // An emotion without an id is ignored entirely: no event is logged and no request is sent.
        val id = bean.id ?: return
        EventManager.onEvent("1v1_emotion_send", source, bean.name)
        val engine = HttpEngineFactory.create()
        engine.setRequest(EmotionSendRequest(linkId, id, uid))
        engine.setListener { _, response ->
            if (response.getStatusCode() != 200) {
                // If the panel has already closed and detached by then, context is null and no
                // toast is shown.
                context?.let { ToastUtils.showToast(it, response.toFailureCodeMsg().message) }
            }
        }
        engine.execute()
        // Closes right after the request starts. Allowing state loss lets the dismiss run even
        // after the host has saved its state.
        if (dismissOnSend) dismissAllowingStateLoss()
    }
}
