/*
 * Hosts the video tab in PagerSlidingFragment. The binding supplies the tab strip and the pager.
 * onViewCreated adds one VideoCPFragment for the 1v1 feed before super attaches the adapter, and
 * tap-refresh goes to the shown page.
 */
package com.alvevo.wedding.home.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.astuetz.PagerSlidingTabStripEx
import com.alvevo.wedding.databinding.FragmentMeetBinding
import com.alvevo.wedding.live.model.FeedTab

/** The 视频 tab: one page, the 1v1 video feed. */
class MeetFragment : PagerSlidingFragment(), TapRefreshListener {

    /**
     * Null outside the content view's lifetime, so getTabStrip and getViewPager return null then
     * and the base class skips the pager setup.
     */
    private var binding: FragmentMeetBinding? = null

    override fun getTabStrip(): PagerSlidingTabStripEx? = binding?.meetMainIndicator

    override fun getViewPager(): ViewPager? = binding?.meetMainViewpager

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        binding = FragmentMeetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyContentView() {
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must come before super.onViewCreated, which builds the adapter from fragments; with
        // no first title the page gets null.
        fragments.add(VideoCPFragment.newInstance(FeedTab.FEED_TAB_1V1.ordinal, titles?.getOrNull(0)))
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onTapRefresh() {
        (getCurrentFragment() as? TapRefreshListener)?.onTapRefresh()
    }

    companion object {
        fun newInstance(titles: ArrayList<String>): MeetFragment {
            val fragment = MeetFragment()
            fragment.initTitles(titles)
            return fragment
        }
    }
}
