package com.alvevo.wedding.party.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvevo.wedding.cp.request.cpPost
import com.alvevo.wedding.live.model.LiveTypeBean
import com.alvevo.wedding.party.PartyManager
import com.alvevo.wedding.party.model.ChatGroupInfoBean
import com.alvevo.wedding.watch.EnterLiveHelper
import com.bralefen.manager.PreferenceManager

/** A chat row: [type] (ChatMsgUtil.TYPE_*), who it is from (uid, may be null) and its text. */
class ChatMsgBean(val type: Int, val senderUid: String?, val content: CharSequence?)

/** First-time introduction of parties. */
class DialogNewbieParty(activity: Activity, private val text: String) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = TextView(context)
        view.text = text
        view.setPadding(40, 40, 40, 40)
        view.setOnClickListener { dismiss() }
        setContentView(view)
    }

    class NewbieConfigBean {
        var show: Boolean = false
        var text: String? = null
    }

    companion object {
        private fun key(type: Int) = "newbie_party_shown_$type"

        fun hasShown(type: Int): Boolean = PreferenceManager.getBoolean(key(type), false)

        fun setShown(type: Int) {
            PreferenceManager.setBoolean(key(type), true)
        }

        fun requestConfig(cb: (Boolean, String) -> Unit) {
            cpPost("party/newbie_config", emptyMap(), NewbieConfigBean::class.java) { result ->
                result.either({ cb(false, "") }) { cb(it.show, it.text ?: "") }
            }
        }
    }
}

/** Home tab listing the user's parties; a tap enters the party's live room. */
class PartyListFragment : Fragment() {
    private val adapter = Adapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return list
    }

    override fun onResume() {
        super.onResume()
        adapter.submit(PartyManager.getParties())
        PartyManager.loadParty { adapter.submit(PartyManager.getParties()) }
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<ChatGroupInfoBean> = emptyList()

        fun submit(list: List<ChatGroupInfoBean>) {
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 32, 32, 32) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val group = items[position]
            (holder.itemView as TextView).text = group.name ?: group.group_id
            holder.itemView.setOnClickListener {
                activity?.let { EnterLiveHelper(it).enterGroupLive(group.group_id, LiveTypeBean.LIVE_TYPE_GROUP.value, "party_list") }
            }
        }

        override fun getItemCount() = items.size
    }
}
