/*
 * Builds the message tab's view in code: a header row with the tab strip and a sort button sits
 * above a ViewPager. The pages are chosen from the title count before the base class attaches the
 * adapter. The fragment is registered with the app EventBus from attach to detach, so a
 * MessageTabEvent can switch pages. Sort clicks and tap-refresh go to whichever page is current.
 */
package com.alvevo.wedding.home.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.astuetz.PagerSlidingTabStripEx
import com.bralefen.manager.EventBusManager
import com.alvevo.wedding.message.tencentim.callrecord.CallRecordFragment
import com.alvevo.wedding.message.tencentim.conversation2.ConversationFragment2
import com.alvevo.wedding.message.tencentim.sweet.SweetFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The 消息 tab. Titles come from MainActivity: 消息 alone in hidden mode, otherwise 消息, 密友,
 * 未回复 (logged-in users only) and 通话; the pages follow the same order.
 */
class MessageFragment : PagerSlidingFragment(), TapRefreshListener {

    private var tabStrip: PagerSlidingTabStripEx? = null
    private var viewPager: ViewPager? = null

    override fun getTabStrip(): PagerSlidingTabStripEx? = tabStrip

    override fun getViewPager(): ViewPager? = viewPager

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        val root = LinearLayout(inflater.context)
        root.orientation = LinearLayout.VERTICAL
        val header = LinearLayout(inflater.context)
        root.addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        tabStrip = PagerSlidingTabStripEx(inflater.context).also {
            header.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        // The pages that can be sorted (MessageFilter) open their sort dialog from here.
        header.addView(TextView(inflater.context).apply {
            text = "排序"
            setOnClickListener { (getCurrentFragment() as? MessageFilter)?.onFilterClick() }
        })
        viewPager = ViewPager(inflater.context).also {
            // FragmentPagerAdapter tags its pages by the container id, so the pager needs an id,
            // and generateViewId supplies a unique one.
            it.id = View.generateViewId()
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        return root
    }

    override fun onDestroyContentView() {
        tabStrip = null
        viewPager = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The page count follows the title count, and no titles counts as 1.
        val count = titles?.size ?: 1
        fragments.add(ConversationFragment2.newInstance(false))
        // Example: 1 title gives only the conversation page; 4 titles give conversation, sweet,
        // the unreplied conversation (true) and call record.
        if (count > 1) {
            fragments.add(SweetFragment.newInstance())
            if (count > 3) {
                fragments.add(ConversationFragment2.newInstance(true))
            }
            fragments.add(CallRecordFragment.newInstance())
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val eventBus = EventBusManager.getInstance().getEventBus()
        // The isRegistered check keeps a second attach from registering twice, which EventBus
        // rejects with an exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        val eventBus = EventBusManager.getInstance().getEventBus()
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MessageTabEvent) {
        // Out-of-range indices are ignored, so for example tab 2 does nothing when only one page
        // exists.
        if (event.tab >= 0 && event.tab < fragments.size) {
            viewPager?.currentItem = event.tab
        }
    }

    override fun onTapRefresh() {
        (getCurrentFragment() as? TapRefreshListener)?.onTapRefresh()
    }

    companion object {
        @JvmStatic
        fun newInstance(titles: ArrayList<String>): MessageFragment {
            val fragment = MessageFragment()
            fragment.initTitles(titles)
            return fragment
        }
    }
}
