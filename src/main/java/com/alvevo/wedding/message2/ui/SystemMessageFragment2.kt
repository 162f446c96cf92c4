/*
 * Shows the system message conversation in a pull-to-refresh list backed by MessageViewModel.
 * onCreate points the view model at the system message peer. onViewCreated wires the list,
 * observes the loading and new-message data, starts the first load and registers for IM callbacks.
 * Received messages go to the view model, and the observers turn its updates into adapter changes
 * until onDestroyView unregisters and drops the binding.
 */
package com.alvevo.wedding.message2.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralefen.utils.ThreadUtils
import com.alvevo.ViewModelProviders
import com.alvevo.wedding.databinding.FragmentSystemMessage2Binding
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.im.ChatMessageListener
import com.alvevo.wedding.message.im.IMManager
import com.alvevo.wedding.message.ui.BaseFragment
import com.alvevo.wedding.message2.model.MessageViewModel
import com.tencent.imsdk.v2.V2TIMMessage

class SystemMessageFragment2 : BaseFragment(), ChatMessageListener {

    private var binding: FragmentSystemMessage2Binding? = null
    private lateinit var viewModel: MessageViewModel

    private val adapter = MessageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
        // Set here so it is in place before onViewCreated makes the first loadMessages call.
        viewModel.peerId = MsgUtil.systemMessageUid()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentSystemMessage2Binding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so a recreated view does not leave an
        // extra listener behind.
        IMManager.removeChatMessageListener(this)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val verticalLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding?.recyclerView?.layoutManager = verticalLayoutManager
        binding?.recyclerView?.addItemDecoration(MessageItemDecoration())
        binding?.recyclerView?.adapter = adapter
        binding?.swipeLayout?.setOnRefreshListener {
            viewModel.loadMessages()
        }
        // Observers are tied to the view lifecycle, so they are removed at onDestroyView.
        // binding?. keeps the calls safe regardless.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            binding?.swipeLayout?.setRefreshing(it)
        }
        viewModel.newMessageLiveData.observe(viewLifecycleOwner) {
            // The adapter receives the view model's whole message list each time, not only the new
            // message.
            adapter.setMessages(viewModel.messages)
            // Once nothing more is left to load locally, pull-to-refresh stays off for the rest of
            // this view.
            if (!viewModel.hasMoreLocal) {
                binding?.swipeLayout?.setRefreshEnabled(false)
            }
            if (viewModel.hasMoreRemote && viewModel.messages.size > 0) {
                // The scroll runs after 200 ms rather than at once, and scrollToLast goes through
                // binding?, so it does nothing if the view is destroyed in the meantime.
                ThreadUtils.postDelayed({
                    scrollToLast()
                }, 200)
            }
        }
        viewModel.loadMessages()
        IMManager.addChatMessageListener(this)
    }

    private fun scrollToLast() {
        // Guards against scrolling to position -1 when the list is empty.
        if (adapter.itemCount > 0) {
            binding?.recyclerView?.scrollToPosition(adapter.itemCount - 1)
        }
    }

    override fun onMessageUpdated(msg: V2TIMMessage) { }

    override fun onMessageReceived(msg: V2TIMMessage) {
        viewModel.onNewMessage(msg)
    }

    override fun onOnlineUsersChanged(uids: List<String>) { }

    companion object
}
