package com.alvevo.wedding.remind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bralefen.baseui.base.BaseActivity
import com.alvevo.wedding.databinding.ActivityUserRemindBinding

/**
 * Reminder lists opened from the home remind view. Tab 0 新上线 (greeting records), 1 老友上线
 * (friends online), 2 我的访客 (profile visitors); extra key_tab picks the first one shown.
 */
class UserRemindActivity : BaseActivity() {

    private lateinit var binding: ActivityUserRemindBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserRemindBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.topBarBack.setOnClickListener { finish() }

        val pages = listOf<Fragment>(
            DashanRecordFragment(),
            UserRemindFragment.newInstance(true),
            UserRemindFragment.newInstance(false)
        )
        binding.userRemindViewPager.offscreenPageLimit = pages.size - 1
        binding.userRemindViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getPageTitle(position: Int): CharSequence = TITLES[position]
        }
        binding.userRemindTabBar.setViewPager(binding.userRemindViewPager)
        val tab = intent.getIntExtra(KEY_TAB, 0)
        if (tab in pages.indices) {
            binding.userRemindViewPager.currentItem = tab
        }
    }

    companion object {
        private const val KEY_TAB = "key_tab"
        private val TITLES = arrayOf("新上线", "老友上线", "我的访客")

        @JvmStatic
        fun start(activity: Activity, tab: Int) {
            val intent = Intent(activity, UserRemindActivity::class.java)
            intent.putExtra(KEY_TAB, tab)
            activity.startActivity(intent)
        }
    }
}
