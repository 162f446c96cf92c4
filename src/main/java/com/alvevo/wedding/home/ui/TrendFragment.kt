package com.alvevo.wedding.home.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.astuetz.PagerSlidingTabStripEx

/**
 * The 动态 tab (hidden mode only): a tab strip with the given titles over a pager. The program
 * has no dynamics feed page, so the pager holds no pages.
 */
class TrendFragment : PagerSlidingFragment() {

    private var tabStrip: PagerSlidingTabStripEx? = null
    private var viewPager: ViewPager? = null

    override fun getTabStrip(): PagerSlidingTabStripEx? = tabStrip

    override fun getViewPager(): ViewPager? = viewPager

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        val root = LinearLayout(inflater.context)
        root.orientation = LinearLayout.VERTICAL
        tabStrip = PagerSlidingTabStripEx(inflater.context).also {
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        viewPager = ViewPager(inflater.context).also {
            it.id = View.generateViewId()
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        return root
    }

    override fun onDestroyContentView() {
        tabStrip = null
        viewPager = null
    }

    companion object {
        @JvmStatic
        fun newInstance(titles: ArrayList<String>): TrendFragment {
            val fragment = TrendFragment()
            fragment.initTitles(titles)
            return fragment
        }
    }
}
