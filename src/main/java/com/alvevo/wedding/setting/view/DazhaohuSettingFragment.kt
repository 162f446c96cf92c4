/*
 * Shows a pull-to-refresh list of the user's greeting entries, with buttons to add text or audio
 * entries, each capped at five. The view model's greetCount LiveData drives the header tip and, in
 * text mode, whether the dashan button shows. greetResult ids go back to the view model through
 * handleGreetId. A GreetRefreshData event on the EventBus reloads the list, with registration tied
 * to attach and detach. textMode, read once, picks the titles, readme, empty-view setup and
 * visible buttons.
 */
package com.alvevo.wedding.setting.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.baseui.feed.rlw.MvvmRlwFragment
import com.bralefen.baseui.views.widget.TopBar
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.ToastUtils
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.cp.getSayHelloText
import com.alvevo.wedding.setting.DazhaohuNewActivity
import com.alvevo.wedding.setting.model.DazhaohuSettingViewModel
import com.alvevo.wedding.setting.model.GreetInfoBean
import com.alvevo.wedding.setting.model.GreetRefreshData
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DazhaohuSettingFragment :
    MvvmRlwFragment<GreetInfoBean, DazhaohuListAdapter, LinearLayoutManager, DazhaohuSettingViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): DazhaohuSettingFragment {
            return DazhaohuSettingFragment()
        }
    }

    private lateinit var topBar: TopBar
    private lateinit var topTipView: TextView
    private lateinit var addDashanButton: TextView
    private lateinit var addTextButton: TextView
    private lateinit var addAudioButton: TextView

    private val sayHello = getSayHelloText()
    /**
     * Read once when the fragment is constructed, so a change in UserManager only takes effect in
     * a new fragment instance.
     */
    private val textMode = UserManager.isTextGreetOnly()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The isRegistered check keeps a repeated attach from registering twice, which greenrobot
        // EventBus rejects with an exception.
        if (!EventBusManager.getInstance().eventBus.isRegistered(this)) {
            EventBusManager.getInstance().eventBus.register(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        if (EventBusManager.getInstance().eventBus.isRegistered(this)) {
            EventBusManager.getInstance().eventBus.unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(data: GreetRefreshData) {
        recyclerListViewWrapper.refresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is the owner here, so this callback only runs once the fragment is started.
        // By then onViewCreated has set the lateinit views it touches.
        getViewModel().greetCount().observe(this, Observer<Int> {
            topTipView.text = "${sayHello}时将使用你自定义的内容 已创建${it}条"

            if (textMode) {
                // A count of 0 gives INVISIBLE and 3 gives VISIBLE. Outside text mode this button
                // keeps whatever visibility the layout gives it.
                addDashanButton.visibility = if (it > 0) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val swipeToLoadLayout = recyclerListViewWrapper.swipeToLoadLayout
        swipeToLoadLayout.background = null

        topBar = view.requireViewById(R.id.dazhaohu_top_bar)
        topTipView = view.requireViewById(R.id.dazhaohu_top_tip_value)
        addDashanButton = view.requireViewById(R.id.dashan_custom_btn)
        addTextButton = view.requireViewById(R.id.add_text_btn)
        addAudioButton = view.requireViewById(R.id.add_audio_btn)

        if (textMode) {
            topBar.setTitleText("文字${sayHello}库")
        } else {
            // Only non-text mode swaps in the second readme string and reveals the add-text and
            // add-audio buttons.
            topBar.setTitleText("${sayHello}库")
            view.requireViewById<TextView>(R.id.dazhaohu_readme).setText(R.string.dazhaohu_readme2)

            addTextButton.visibility = View.VISIBLE
            addAudioButton.visibility = View.VISIBLE
        }

        // Seeds the count with 0, so the tip reads 已创建0条 and, in text mode, the dashan button
        // stays hidden until a real count arrives.
        getViewModel().greetCount().setValue(0)

        recyclerListViewWrapper.rootLayout?.setBackgroundColor(AppEnv.getContext().resources.getColor(R.color.color_white_f4f4f4))

        // The empty view may be null. In text mode it also gets a button that opens the same
        // add-text path as the other buttons.
        recyclerListViewWrapper.emptyView?.let {
            it.setBackgroundColor(AppEnv.getContext().resources.getColor(R.color.color_white_f4f4f4))

            if (textMode) {
                it.setEmptyText("创建自己的${sayHello}文字可提升回复率哦！")
                it.showButton()
                it.setButtonText("添加文字")
                it.setButtonClickListener {
                    openAddTextPage()
                }
            } else {
                it.setEmptyText("创建自己的语音/文字招呼可提升回复率哦！")
            }
        }
        getAdapter().setFooterVisible(false)

        addDashanButton.setOnClickListener {
            openAddTextPage()
        }

        addTextButton.setOnClickListener {
            openAddTextPage()
        }

        addAudioButton.setOnClickListener {
            showCustomAudioDialog()
        }

        // Tied to viewLifecycleOwner so a recreated view does not stack a second observer. The
        // left case is ignored, and only a returned id reaches handleGreetId.
        getViewModel().greetResult().observe(viewLifecycleOwner, Observer {
            it.either({ }) { id ->
                getViewModel().handleGreetId(id)
            }
        })
    }

    /**
     * Logs the click, then opens the page while fewer than five text entries exist: at 4 it opens,
     * at 5 it toasts. A null context skips the page silently.
     */
    private fun openAddTextPage() {
        EventManager.onEvent("dazhaohu_wenzi_add_click")
        if (getViewModel().textCount() < 5) {
            context?.let { DazhaohuNewActivity.start(it, null) }
        } else {
            ToastUtils.showToast(AppEnv.getContext(), "最多只能添加5条文字，请先删除")
        }
    }

    private fun showCustomAudioDialog() {
        // Same cap as text, checked with >=: an audioCount of 5 toasts and returns before any
        // dialog is built.
        if (getViewModel().audioCount() >= 5) {
            ToastUtils.showToast(AppEnv.getContext(), "最多只能添加5条语音，请先删除")
            return
        }
        val fragment = CustomAudioDialogFragment.newInstance()
        val transaction = childFragmentManager.beginTransaction()
        // Drop a dialog still attached under the same tag before showing a new one
        childFragmentManager.findFragmentByTag("dialog_custom_audio")?.let {
            transaction.remove(it)
        }
        // show commits the transaction, so the removal above and the new dialog are applied
        // together.
        fragment.show(transaction, "dialog_custom_audio")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dazhaohu
    }

    override fun createAdapter(): DazhaohuListAdapter {
        // activity!! throws if the adapter is created while the fragment has no activity.
        return DazhaohuListAdapter(recyclerListViewWrapper, activity!!, getViewModel())
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun onRecyclerViewCreated(recyclerView: RecyclerView) {
        super.onRecyclerViewCreated(recyclerView)
    }

    override fun createViewModel(): DazhaohuSettingViewModel {
        return ViewModelProviders.of(this).get(DazhaohuSettingViewModel::class.java)
    }

    override fun onDestroyView() {
        // Stops playback and releases the adapter before super.onDestroyView, so audio does not
        // outlive the view.
        getAdapter()?.run {
            stopPlaying()
            release()
        }
        super.onDestroyView()
    }
}
