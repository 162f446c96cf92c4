/*
 * Builds the home screen: a two-page tab pager, an age filter, a conversation preview, a match
 * banner and a custom greeting button, all driven by the user's gender and the party-list config
 * flag. The fragment registers on the event bus in onAttach and takes the activity-owned
 * MainViewModel in onCreate. onViewCreated fills the page list before calling the superclass, then
 * wires buttons, observers and layout listeners. A chosen age range goes from the wheel dialog to
 * preferences, then to the filter label, then to every page that implements MainFragFilter. All
 * view access goes through the nullable binding, so late callbacks after view teardown do nothing.
 */
package com.alvevo.wedding.home.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.astuetz.PagerSlidingTabStripEx
import com.bralefen.baseui.dialog.WheelBean
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.ToastUtils
import com.alvevo.ViewModelProviders
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.cp.getSayHelloTitle
import com.alvevo.wedding.cp.DashanAnimBean
import com.alvevo.wedding.cp.SayHelloFrom
import com.alvevo.wedding.databinding.FragmentMainBinding
import com.alvevo.wedding.home.model.GlobalMatchBean
import com.alvevo.wedding.home.model.MainViewModel
import com.alvevo.wedding.live.model.CPMatchBannerBean
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationInfo
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationManager
import com.alvevo.wedding.party.ui.PartyListFragment
import com.alvevo.wedding.search.SearchActivity
import com.alvevo.wedding.setting.DazhaohuSettingActivity
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.UserModifyActivity
import com.alvevo.wedding.user.ui.DialogWheelSelectIntervalFragment
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : PagerSlidingFragment(), TapRefreshListener, AppBarOffsetAware {

    /**
     * Obtained with the activity as owner in onCreate, so it must not be read before onCreate has
     * run.
     */
    private lateinit var mainViewModel: MainViewModel
    /**
     * Set in onCreateContentView and cleared in onDestroyContentView; every access uses safe
     * calls, so work that arrives between those points is skipped rather than crashing.
     */
    private var binding: FragmentMainBinding? = null
    /**
     * Read once when the fragment is constructed and used to choose the second page and the
     * greeting button's visibility.
     */
    private val usePartyList: Boolean = GlobalConfigService.isPartyListEnabled()
    /**
     * Stays null when the app bar's layout params are not CoordinatorLayout params or carry
     * another behavior type; getAppBarOffset then reports 0.
     */
    private var appBarBehavior: AppBarOffsetAwareBehavior? = null

    /**
     * Null before the view is inflated and after it is destroyed.
     */
    override fun getTabStrip(): PagerSlidingTabStripEx? {
        return binding?.homeMainIndicator
    }

    override fun getViewPager(): ViewPager? {
        return binding?.homeMainViewpager
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyContentView() {
        binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The isRegistered check stops a double registration if attach happens again; subscriptions
     * stay live until onDetach, which can outlast the view.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val eventBus = EventBusManager.getInstance().getEventBus()
        if (!eventBus.isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this)
        }
    }

    /**
     * The cast throws if the fragment has no activity or its activity is not a FragmentActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val owner = activity as FragmentActivity
        mainViewModel = ViewModelProviders.of(owner).get(MainViewModel::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        val eventBus = EventBusManager.getInstance().getEventBus()
        if (eventBus.isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(animBean: DashanAnimBean) {
        // Only greeting animations raised from the main screen are shown; page index 1 gives the
        // "dashan_tongcheng" source label, and any other index gives the recommend label.
        if (animBean.from == SayHelloFrom.Main.value) {
            val source = if (getCurrentIndex() == 1) "dashan_tongcheng" else "推荐"
            binding?.mainDashanAnimView?.show(animBean, source)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // shouldRefresh always returns true, so becoming visible always sets both flags true. The
        // hidden state is then passed on to the current page.
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val canRefresh = shouldRefresh()
            mainViewModel.setFirstScreenVisible(canRefresh)
            mainViewModel.setDotVisible(canRefresh)
        }
        getCurrentFragment()?.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each branch adds exactly two pages: index 0 is a recommend page, and index 1 is the
        // party list or a city page. titles?.get(1) throws if titles holds fewer than two entries.
        val isMyCPUser = UserManager.isMale()
        if (isMyCPUser) {
            fragments.add(CPRecommendFragment.newInstance("推荐"))
            binding?.homeInfoTipBtn?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    if (!UserManager.hasAvatar()) {
                        EventManager.onEventWithLabel("info_guide_click", "头像")
                    } else {
                        EventManager.onEventWithLabel("info_guide_click", "资料")
                    }
                    activity?.let {
                        UserModifyActivity.start(it)
                    }
                }
            })
            if (usePartyList) {
                fragments.add(PartyListFragment())
            } else {
                fragments.add(CityFragment.newInstance(titles?.get(1)))
            }
        } else {
            fragments.add(RecommendFragment.newInstance("推荐"))
            if (usePartyList) {
                fragments.add(PartyListFragment())
            } else {
                fragments.add(CityFemaleFragment.newInstance(titles?.get(1)))
            }
        }
        binding?.homeMainFilter?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showAgeFilterDialog()
                EventManager.onEvent("home_screen_click")
            }
        })
        // Both pages are already in fragments, and the filter listener is set, when the
        // superclass's onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)
        val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(AppEnv.getContext())
        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        binding?.root?.setPadding(0, statusBarHeight, 0, 0)

        val layoutParams =
            binding?.mainAppbarLayout?.layoutParams as? CoordinatorLayout.LayoutParams
        appBarBehavior = layoutParams?.behavior as? AppBarOffsetAwareBehavior

        // Zero means no limit; if both are zero the label shows the plain filter text.
        val ageMin = PreferenceManager.getInt("filter_age_min", 0)
        val ageMax = PreferenceManager.getInt("filter_age_max", 0)
        updateFilterLabel(ageMin, ageMax)

        setPageSelectListener(object : PagerSlidingFragment.PageSelectListener {
            // Every page change sets both flags true and logs a tab click. Position 0 logs a fixed
            // label, other positions log their title, and positions outside titles log nothing.
            override fun onPageSelected(position: Int) {
                mainViewModel.setFirstScreenVisible(true)
                mainViewModel.setDotVisible(true)
                titles?.let {
                    if (position > -1 && position < it.size) {
                        if (position == 0) {
                            EventManager.onEventWithParam("home_yuanfen_tab_click", "推荐")
                        } else {
                            val title = it[position]
                            EventManager.onEventWithParam("home_yuanfen_tab_click", title)
                        }
                    }
                }
                binding?.root?.requestFocus()
            }
        })

        // These observers use the view lifecycle as owner, so they are removed when the view is
        // destroyed. The null-safe binding calls still guard any access after binding is cleared.
        mainViewModel.getDotVisible().observe(viewLifecycleOwner, Observer<Boolean> {
        })

        binding?.meetSearchBtn?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                EventManager.onEvent("search_icon_click")
                activity?.let {
                    val searchIntent = Intent(it, SearchActivity::class.java)
                    startActivity(searchIntent)
                }
            }
        })

        // The two branches differ in the banner's second flag; the greeting setting button stays
        // hidden in the first branch.
        if (isMyCPUser) {
            binding?.mainCpBannerContainer?.bindCpBanner(CPMatchBannerBean(true, true))
            binding?.dashanSetting?.visibility = View.GONE
        } else {
            binding?.mainCpBannerContainer?.bindCpBanner(CPMatchBannerBean(true, false))

            val hiHelloTitle: String = getSayHelloTitle()
            // In party-list mode the greeting button keeps its layout visibility, but its text and
            // click listener are still set.
            if (!usePartyList) {
                binding?.dashanSetting?.visibility = View.VISIBLE
            }
            binding?.dashanSetting?.text = "自定义" + hiHelloTitle
            binding?.dashanSetting?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    EventManager.onEventWithParam("zidingyi_dazhaohu_click", "缘分")
                    // The preference defaults to true and is cleared on every click, so this event
                    // is logged only on the first click until the flag is set true again.
                    if (shouldShowDashanTips()) {
                        EventManager.onEventWithGender("自定义打招呼", UserManager.isMale())
                    }
                    setDashanTips(false)
                    activity?.let {
                        val setIntent = Intent(it, DazhaohuSettingActivity::class.java)
                        startActivity(setIntent)
                    }
                }
            })
        }

        binding?.root?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Zero-width layouts are skipped. The drag area leaves out the top 44dp: with a
                // root of left 0, top 0, right 1080, bottom 2000 at a density of 3, the rect is
                // (0, 132, 1080, 2000).
                if (right > left) {
                    val rect = Rect(
                        left,
                        top + DisplayUtils.dip2px(44f),
                        right,
                        bottom
                    )
                    binding?.mainConversationView?.updateDragRect(rect)
                }
            }
        })

        binding?.mainConversationView?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val userType = if (UserManager.isMale()) "男用户" else "女用户"
                EventManager.onEventWithLabel("home_message_jump", userType)
                activity?.let {
                    binding?.mainConversationView?.openCurrentChat(it)
                }
            }
        })

        // Shows the manager's current list at once when it is not empty; the observer below then
        // delivers later updates.
        val conversations = WDConversationManager.getConversationList()
        if (!conversations.isEmpty()) {
            showConversations(conversations)
        }
        //监听会话列表
        mainViewModel.getConversationList().observe(viewLifecycleOwner, Observer {
            showConversations(it)
        })
        // Null counts are ignored.
        mainViewModel.getVideoCardCount().observe(viewLifecycleOwner, Observer {
            it?.let {
                binding?.mainCpBannerContainer?.setCardCount(it)
            }
        })
        // Re-reads the config flag. In party-list mode the banner is hidden and the pager jumps to
        // page 1; otherwise the banner is shown and, in the first gender branch only, the card
        // count is refreshed.
        if (GlobalConfigService.isPartyListEnabled()) {
            binding?.mainCpBannerContainer?.visibility = View.GONE
            getViewPager()?.setCurrentItem(1)
        } else {
            binding?.mainCpBannerContainer?.visibility = View.VISIBLE
            if (isMyCPUser) {
                mainViewModel.refreshVideoCardCount()
            }
        }
    }

    private fun showConversations(conversations: List<WDConversationInfo>) {
        // Conversations are shown only when UserManager.isMale() is true; otherwise every update
        // is dropped.
        if (UserManager.isMale()) {
            binding?.mainConversationView?.setConversations(conversations, true)
        }
    }

    override fun onTapRefresh() {
        // Only a current page that implements TapRefreshListener gets the tap; any other page
        // ignores it.
        val fragment = getCurrentFragment()
        if (fragment is TapRefreshListener) {
            fragment.onTapRefresh()
        }
    }

    private fun shouldRefresh(): Boolean {
        return true
    }

    private fun showAgeFilterDialog() {
        val minAge = getFilterAgeMin()
        val maxAge = getFilterAgeMax()
        val ages = mutableListOf<Int>()
        val ageStr = mutableListOf<String>()
        var minIndex = 0
        var maxIndex = 0
        // The wheel holds ages 18 to 75 at indexes 0 to 57, then 0 at index 58. A stored age maps
        // to age minus 18, so 25 becomes index 7. A stored nonzero age outside 18 to 75 leaves the
        // index at 0.
        for (i in 18..75) {
            ages.add(i)
            ageStr.add(i.toString())
            if (i == minAge) minIndex = i - 18
            if (i == maxAge) maxIndex = i - 18
        }
        ages.add(0)
        ageStr.add("不限")
        // A stored 0 selects the trailing entry at index 58.
        if (minAge == 0) {
            minIndex = ages.size - 1
        }
        if (maxAge == 0) {
            maxIndex = ages.size - 1
        }
        val ageArray = ageStr.toTypedArray()
        val bg = DialogWheelSelectIntervalFragment.newInstance(
            "选择年龄范围",
            WheelBean(ageArray, minIndex),
            WheelBean(ageArray, maxIndex)
        )
        val ctx = context
        // Throws if the fragment's context is null or is not a FragmentActivity.
        val supportFragmentManager = (ctx as FragmentActivity).supportFragmentManager

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // Any earlier dialog under the same tag is removed in the same transaction that shows the
        // new one, so only one stays open.
        val prev = supportFragmentManager.findFragmentByTag("select_filter_age")
        if (prev != null) {
            transaction.remove(prev)
        }
        bg.setOnOkClickListener(object : DialogWheelSelectIntervalFragment.OnOkClickListener {
            override fun onOkClick(min: Int, max: Int) {
                // the last index stands for "no limit"
                if (min != ages.size - 1 && max != ages.size - 1 && max < min) {
                    ToastUtils.showToast(AppEnv.getContext(), "请选择正确的年龄区间")
                } else {
                    ToastUtils.showToast(AppEnv.getContext(), "已修改成功")
                    saveAgeFilter(ages[min], ages[max])
                    updateFilterLabel(ages[min], ages[max])
                    // Pages get 99 for an open upper bound, while the saved preference keeps 0.
                    // For example, 25 to no limit sends min_age 25 and max_age 99.
                    val maxRate = if (ages[max] == 0) 99 else ages[max]
                    val map = hashMapOf<String, Any>()
                    map["min_age"] = ages[min]
                    map["max_age"] = maxRate
                    for (f in fragments) {
                        if (f is MainFragFilter) {
                            f.applyFilter(map)
                        }
                    }
                }
            }
        })
        bg.show(transaction, "select_filter_age")
    }

    /**
     * Zero means no limit. The cases give these labels: (25, 30) gives "25-30岁", (25, 0) gives
     * "25岁-不限", (0, 30) gives "不限-30岁", and (30, 30) gives "30岁".
     */
    private fun updateFilterLabel(min: Int, max: Int) {
        if (min == 0 && max == 0) {
            binding?.homeMainFilterTv?.text = "筛选"
        } else if (min == max) {
            binding?.homeMainFilterTv?.text = min.toString() + "岁"
        } else {
            val minStr = if (min > 0) min.toString() else "不限"
            val maxStr = if (max > 0) max.toString() else "不限"
            if (max > 0) {
                binding?.homeMainFilterTv?.text = "$minStr-$maxStr" + "岁"
            } else {
                binding?.homeMainFilterTv?.text = "$minStr" + "岁-$maxStr"
            }
        }
    }

    override fun getAppBarOffset(): Int {
        return appBarBehavior?.getOffset() ?: 0
    }

    fun selectRecommendTab(tab: String) {
        // Only the "tuijian" value switches, without animation, to page 0; any other value is
        // ignored.
        if ("tuijian" == tab) {
            binding?.homeMainViewpager?.setCurrentItem(0, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(matchBean: GlobalMatchBean) {
        // The banner receives match status updates even while the fragment is hidden, as long as
        // its view exists.
        binding?.mainCpBannerContainer?.updateMatchStatus(matchBean)
    }

    companion object {
        @JvmStatic
        fun newInstance(titles: ArrayList<String>): MainFragment {
            // The titles passed here must include an entry at index 1, which onViewCreated reads
            // when the second page is a city page.
            val fragment = MainFragment()
            fragment.initTitles(titles)
            return fragment
        }

        /**
         * Both getters return 0, meaning no limit, when nothing has been saved.
         */
        fun getFilterAgeMin(): Int {
            return PreferenceManager.getInt("filter_age_min", 0)
        }

        fun getFilterAgeMax(): Int {
            return PreferenceManager.getInt("filter_age_max", 0)
        }

        /**
         * Writes both bounds; the dialog stores 0 for an unlimited bound.
         */
        fun saveAgeFilter(ageMin: Int, ageMax: Int) {
            PreferenceManager.setInt("filter_age_min", ageMin)
            PreferenceManager.setInt("filter_age_max", ageMax)
        }

        /**
         * These tip flags default to true until set false through their setters.
         */
        fun shouldShowCardTips(): Boolean {
            return PreferenceManager.getBoolean("home_card_show_tips", true)
        }

        fun shouldShowLineTips(): Boolean {
            return PreferenceManager.getBoolean("home_line_show_tips", true)
        }

        fun setLineTips(needShow: Boolean) {
            PreferenceManager.setBoolean("home_line_show_tips", needShow)
        }

        fun shouldShowDashanTips(): Boolean {
            return PreferenceManager.getBoolean("home_dashan_setting_tips", true)
        }

        fun setDashanTips(needShow: Boolean) {
            PreferenceManager.setBoolean("home_dashan_setting_tips", needShow)
        }
    }

}
