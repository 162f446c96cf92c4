/*
 * Hosts the call-record list, where the base MvvmRlwFragment wires in the view model, adapter and
 * linear layout manager built by the overrides here. Once the view exists, the empty state gets an
 * image, text and a button that posts MessageTabEvent(0) on the event bus. Tapping the tab again
 * scrolls to the top and refreshes.
 */
package com.alvevo.wedding.message.tencentim.callrecord

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralefen.baseui.feed.rlw.MvvmRlwFragment
import com.bralefen.manager.EventBusManager
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.home.ui.MessageTabEvent
import com.alvevo.wedding.home.ui.TapRefreshListener

class CallRecordFragment : MvvmRlwFragment<CallRecordItemBean, CallRecordAdapter,
        LinearLayoutManager, CallRecordViewModel>(), TapRefreshListener {

    companion object {

        @JvmStatic
        fun newInstance(): CallRecordFragment {
            // The arguments Bundle is empty because the fragment takes no parameters.
            val fragment = CallRecordFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If emptyView is null, the empty state is not set up.
        getRecyclerListViewWrapper().emptyView?.apply {
            setEmptyImage(R.drawable.common_pic_tonghua)
            setEmptyText("还没有人和你通话哦～找些人聊聊吧")
            setButtonText("去聊天")
            showButton()
            setButtonClickListener(View.OnClickListener {
                EventBusManager.getInstance().eventBus.post(MessageTabEvent(0))
            })
        }
    }

    override fun createViewModel(): CallRecordViewModel = ViewModelProviders.of(this).get(CallRecordViewModel::class.java)

    /**
     * activity!! requires the fragment to be attached when the adapter is built; the list wrapper
     * serves as the loading listener.
     */
    override fun createAdapter(): CallRecordAdapter = CallRecordAdapter(getRecyclerListViewWrapper(), activity!!)

    override fun getLayoutId(): Int = R.layout.sweet_fragment

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(activity)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onTapRefresh() {
        // Moves the list to position 0 with offset 0 before refresh runs.
        getLayoutManager().scrollToPositionWithOffset(0, 0)
        getRecyclerListViewWrapper().refresh()
    }
}
