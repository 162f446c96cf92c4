package com.alvevo.wedding.home.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.astuetz.PagerSlidingTabStripEx

/**
 * A fragment whose pages ([fragments], titled by [titles]) sit in a ViewPager under a tab strip.
 * Subclasses add their pages before calling super.onViewCreated, which attaches the pager.
 */
abstract class PagerSlidingFragment : Fragment() {

    interface PageSelectListener {
        fun onPageSelected(position: Int)
    }

    val fragments: MutableList<Fragment> = ArrayList()
    var titles: List<String>? = null
        private set
    private var pageSelectListener: PageSelectListener? = null

    abstract fun getTabStrip(): PagerSlidingTabStripEx?

    abstract fun getViewPager(): ViewPager?

    abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View?

    open fun onDestroyContentView() {}

    /** Stored in the arguments, so the titles survive a recreation. */
    fun initTitles(titles: ArrayList<String>) {
        arguments = (arguments ?: Bundle()).apply { putStringArrayList(KEY_TITLES, titles) }
    }

    fun setPageSelectListener(listener: PageSelectListener?) {
        pageSelectListener = listener
    }

    fun getCurrentIndex(): Int = getViewPager()?.currentItem ?: 0

    fun getCurrentFragment(): Fragment? = fragments.getOrNull(getCurrentIndex())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titles = arguments?.getStringArrayList(KEY_TITLES)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // These pages always sit in a container; without one there is nothing to show.
        return onCreateContentView(inflater, container ?: return null, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = getViewPager() ?: return
        pager.offscreenPageLimit = Math.max(1, fragments.size - 1)
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pageSelectListener?.onPageSelected(position)
            }
        })
        getTabStrip()?.setViewPager(pager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subclasses add their pages again when the view is recreated.
        fragments.clear()
        onDestroyContentView()
    }

    companion object {
        private const val KEY_TITLES = "key_titles"
    }
}
