/*
 * Builds and refreshes the "Mine" tab for the signed-in user: profile header, wallet figures,
 * completion progress, settings rows and server-configured entries. onResume, the swipe refresh
 * and certain EventBus events all call loadData, which asks MineViewModel to fetch data. Observers
 * registered once in bindViews then copy each LiveData emission into the view binding. Click
 * handling goes through one onClick switch for fixed rows, while server-driven rows get their own
 * listeners in bindMineItem and bindSimpleItem. The binding exists only between onCreateView and
 * onDestroyView, so every access is null-safe and simply does nothing once the view is gone.
 */
package com.alvevo.wedding.home.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.bralefen.baseui.base.BaseFragment
import com.bralefen.baseui.manager.FontsManager
import com.bralefen.baseui.permission.PermissionManager
import com.bralefen.constants.H5UrlConstants
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.PreferenceCacheManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.NumberUtils
import com.bralefen.utils.StringUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.avatar.UserAvatarBean
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.config.UrlItemBean
import com.alvevo.wedding.constants.ActivityConstants
import com.alvevo.wedding.cp.getCustomHelloSuffix
import com.alvevo.wedding.databinding.FragmentMineBinding
import com.alvevo.wedding.dispatch.model.DispatchNotificationEvent
import com.alvevo.wedding.home.viewmodel.MineViewModel
import com.alvevo.wedding.setting.BeautySettingActivity
import com.alvevo.wedding.setting.ChatSettingActivity
import com.alvevo.wedding.setting.ContactSettingActivity
import com.alvevo.wedding.setting.DazhaohuSettingActivity
import com.alvevo.wedding.setting.FeedbackActivity
import com.alvevo.wedding.setting.HelpActivity
import com.alvevo.wedding.setting.MeiyanNoPermissionActivity
import com.alvevo.wedding.setting.SettingActivity
import com.alvevo.wedding.setting.SwitchClickListener
import com.alvevo.wedding.setting.VerifyActivity
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.statistics.FragmentTimeTracer
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.UserModifyActivity
import com.alvevo.wedding.user.UserProfileActivity
import com.alvevo.wedding.user.model.UserDetailBean
import com.alvevo.wedding.user.ui.MineItemView
import com.alvevo.wedding.wallet.RechargeActivity
import com.alvevo.wedding.wallet.model.ChargeBannerItemBean
import com.alvevo.wedding.wallet.ui.RechargeBannerAdapter
import com.alvevo.wedding.watch.ui.TextureVideoViewOutlineProvider
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.youth.banner.indicator.CircleIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

/**
 * 我的页面
 */
class MineFragment : BaseFragment(), View.OnClickListener, TapRefreshListener {
	/**
	 * Set in onCreateView and cleared in onDestroyView; observer callbacks and click lambdas must
	 * keep using binding?. because they can run after the view is destroyed.
	 */
	private var binding: FragmentMineBinding? = null
	/**
	 * Created in onCreate, before any view callback, so bindViews and loadData can use it without
	 * an initialization check.
	 */
	private lateinit var viewModel: MineViewModel

	/**
	 * 编辑框全长，超过此值进度条不会前行
	 */
	private val editWidth = AppEnv.getContext().resources.getDimensionPixelOffset(R.dimen.mine_edit_width)

	/**
	 * 滑动超过此高度时，顶部栏变为不透明
	 */
	private val iconSize = DisplayUtils.dip2px(42f)

	/**
	 * Read once when the fragment is constructed; a config change after that is not seen until a
	 * new instance is created. When true, bindViews and several observers hide account, greeting,
	 * task and privilege entries.
	 */
	private var isRestricted = GlobalConfigService.isRestrictedMode()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		viewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// The root is returned as-is; all wiring waits for onViewCreated so that
		// viewLifecycleOwner is available for the observers.
		binding = FragmentMineBinding.inflate(layoutInflater, container, false)
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Stopped while the binding still exists, because after the next line the switcher can no
		// longer be reached.
		binding?.mineEditSwitcher?.stopFlipping()

		binding = null
        // Unregistering mirrors the registration in onViewCreated, so events are only delivered
        // while a view exists to update.
        val eventBusManager = EventBusManager.getInstance()
        if (eventBusManager.getEventBus().isRegistered(this)) {
            eventBusManager.getEventBus().unregister(this)
        }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
        // The isRegistered check matters because greenrobot EventBus throws if the same subscriber
        // is registered twice, for example when the view is recreated.
        val eventBusManager = EventBusManager.getInstance()
        if (!eventBusManager.getEventBus().isRegistered(this)) {
            eventBusManager.getEventBus().register(this)
        }
		bindViews()
	}

	/**
	 * Reloads on every resume, so returning from a settings or edit screen shows fresh data
	 * without a manual refresh.
	 */
	override fun onResume() {
		super.onResume()
		loadData()
	}

	/**
	 * Browse-time tracing follows hide and show only, as happens when the tab host switches
	 * fragments; resume and pause do not start or stop it.
	 */
	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		if (hidden) {
			FragmentTimeTracer.stopTrace("mine_browse_time")
		} else {
			FragmentTimeTracer.startTrace("mine_browse_time")
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DispatchNotificationEvent) {
		// Type 3 reloads everything through loadData; type 6 reloads only the daily sign. This
		// path loads the sign whatever the user's gender, unlike loadData. Other types are
		// ignored.
		when (event.getType()) {
			3 -> {
				loadData()
			}
			6 -> {
				viewModel.loadDailySign()
			}
			else -> {}
		}
	}

	/**
	 * Each call only triggers a fetch; results arrive asynchronously through the LiveData observed
	 * in bindViews. The daily sign is fetched for male users only.
	 */
	private fun loadData() {
		viewModel.loadMyDetail()
		viewModel.loadMyBalance()
		viewModel.loadPageConfig()
		if (UserManager.isMale()) {
			viewModel.loadDailySign()
		}
		viewModel.loadActivityBanner()
	}

	/**
	 * Runs once per view. It sizes the header (e.g. a 1080 px wide screen gives mineTopBg a height
	 * of 1080 * 930 / 1125 = 892 px after integer division), wires click targets, applies
	 * restricted-mode and entry switches, and registers every observer with viewLifecycleOwner so
	 * they stop with the view.
	 */
	private fun bindViews() {
		// immerseTop 高度等于状态栏高度
		val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(AppEnv.getContext())
		(binding?.immerseTop?.layoutParams as? ViewGroup.MarginLayoutParams)?.height = statusBarHeight

		// mineTopBg 根据图片比例高度
		(binding?.mineTopBg?.layoutParams as? ViewGroup.MarginLayoutParams)?.height = DisplayUtils.getScreenWidth() * 930 / 1125

		// Both edit buttons share this radius through an outline provider, with clipToOutline so
		// their content is clipped to the rounded shape.
		val buttonRadius = DisplayUtils.dip2px(14f)
		binding?.mineEditNormal?.apply {
			outlineProvider = TextureVideoViewOutlineProvider(buttonRadius.toFloat())
			clipToOutline = true
			setOnClickListener {
				binding?.mineEditRed?.visibility = View.VISIBLE
				binding?.mineEditNormal?.visibility = View.INVISIBLE
			}
		}
		binding?.mineEditRed?.apply {
			outlineProvider = TextureVideoViewOutlineProvider(buttonRadius.toFloat())
			clipToOutline = true
			setOnClickListener {
				binding?.mineEditRed?.visibility = View.INVISIBLE
				binding?.mineEditNormal?.visibility = View.VISIBLE
			}
		}

		// Level row is shown for male users only; its plate is filled in later by updateUserInfo.
		binding?.mineItemBaseinfo?.initStyle()
		binding?.mineItemAccount?.typeface = FontsManager.getTypeface()
		binding?.mineItemXitang?.typeface = FontsManager.getTypeface()
		if (UserManager.isMale()) {
			binding?.mineItemLevel?.visibility = View.VISIBLE
		}
		binding?.mineIdCopy?.setOnClickListener(this)
		binding?.accountLeftView?.setOnClickListener(this)
		binding?.accountRightView?.setOnClickListener(this)
		binding?.mineItemSetting?.setOnClickListener(this)
		binding?.mineHeaderContainer?.setOnClickListener(this)
		binding?.goProfileTv?.setOnClickListener(this)
		binding?.mineManageIcon?.setOnClickListener(this)
		binding?.mineManageText?.setOnClickListener(this)
		binding?.mineItemBaseinfo?.setOnClickListener(this)
		binding?.mineItemLevel?.setOnClickListener(this)
		binding?.mineItemChatSetting?.setOnClickListener(this)
		binding?.mineItemBeautySetting?.setOnClickListener(this)
		binding?.mineItemDashanSetting?.setOnClickListener(this)
		binding?.mineEditNormal?.setOnClickListener(this)
		binding?.mineEditRed?.setOnClickListener(this)
		binding?.mineItemVerify?.setOnClickListener(this)
		binding?.mineItemFeedback?.setOnClickListener(this)
		binding?.mineCardIcon?.setOnClickListener(this)
		binding?.mineCardText?.setOnClickListener(this)
		binding?.mineShouhuIcon?.setOnClickListener(this)
		binding?.mineShouhuText?.setOnClickListener(this)
		binding?.mineCpIcon?.setOnClickListener(this)
		binding?.mineCpText?.setOnClickListener(this)
		binding?.mineItemHelp?.setOnClickListener(this)
		binding?.mineItemContactSetting?.setOnClickListener(this)
		// The greeting-setting title is built at bind time from a suffix supplied by
		// getCustomHelloSuffix.
		binding?.mineItemDashanSetting?.setTitle("自定义" + getCustomHelloSuffix())
		binding?.mineItemNotDisturb?.setSwitchClickListener(object : SwitchClickListener {
			override fun onSwitchClick(view: View, isOn: Boolean) {
				EventManager.onEvent("my_wurao_click")
				// Sends the negation of the reported switch state; the switch is later reset from
				// not_disturb when the user detail observer runs.
				viewModel.updateNotDisturb(!isOn)
			}
		})

		// A pull-to-refresh calls loadData; the spinner is stopped only by the userDetail
		// observer, so the refresh indicator depends on the detail load emitting.
		binding?.swipeToLoadLayout?.setOnRefreshListener(OnRefreshListener { loadData() })

		binding?.mineNickname?.text = UserUtils.getUserNickname()
		binding?.mineMiniInfo?.text =
			StringUtils.getString(R.string.mine_info_str, UserUtils.getUserAge(), UserUtils.getUserLocation())

		binding?.swipeTarget?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
			Log.i("mine_tab", "onScrollChange, scrollY:$scrollY, oldScrollY:$oldScrollY")
			// Passes true once the scroll offset exceeds 42 dp, which makes the top bar opaque;
			// setTransparentHeader ignores repeats of the same state.
			setTransparentHeader(scrollY > iconSize)
		})

		// In restricted mode the whole left account column disappears along with the greeting
		// setting row.
		if (isRestricted) {
			binding?.accountLeftArrow?.visibility = View.GONE
			binding?.accountLeftTitle?.visibility = View.GONE
			binding?.mineItemAccount?.visibility = View.GONE
			binding?.accountDivider?.visibility = View.GONE
			binding?.accountLeftView?.visibility = View.GONE
			// After the left views are gone, the divider's right constraint is cleared and the set
			// is reapplied, so the remaining layout is not tied to that side.
			binding?.accountContainer?.let { container ->
				val set = ConstraintSet()
				set.clone(container)
				set.clear(binding?.accountDivider?.id!!, ConstraintSet.RIGHT)
				set.applyTo(container)
			}

			binding?.mineItemDashanSetting?.visibility = View.GONE
		}

        // Entry switches are read once per view; if a switch changes, the view must be rebuilt for
        // it to take effect.
        val open1 = GlobalConfigService.isCpEntryOpen()
        val open2 = GlobalConfigService.isShouhuEntryOpen()
        if (open1) {
			binding?.mineCpIcon?.visibility = View.VISIBLE
			binding?.mineCpText?.visibility = View.VISIBLE
		} else {
			binding?.mineCpIcon?.visibility = View.GONE
			binding?.mineCpText?.visibility = View.GONE
		}
        if (open2) {
            binding?.mineShouhuIcon?.visibility = View.VISIBLE
            binding?.mineShouhuText?.visibility = View.VISIBLE
		} else {
			binding?.mineShouhuIcon?.visibility = View.GONE
			binding?.mineShouhuText?.visibility = View.GONE
		}

		// Switcher flips every 8 seconds while updateUserInfo keeps it running, that is, while the
		// profile is incomplete.
		binding?.mineEditSwitcher?.flipInterval = 8000
		// Ties the banner's autoplay to the view lifecycle so it pauses and stops with the view.
		binding?.mineBanner?.addBannerLifecycleObserver(viewLifecycleOwner)

		// 观察者初始化
		viewModel.userDetail.observe(viewLifecycleOwner, Observer { userDetailBean ->
			binding?.swipeToLoadLayout?.setRefreshing(false)
			// Male users get avatars with a level decoration and the "月老" manage label, female
			// users get the "红娘" label and verification tips.
			val haveLevel = UserManager.isMale()
			binding?.mineNickname?.text = userDetailBean.nickname
			binding?.mineMiniInfo?.text =
				StringUtils.getString(R.string.mine_info_str, userDetailBean.age, userDetailBean.location)
			binding?.mineIdInfo?.text =
				StringUtils.getString(R.string.mine_id_str, userDetailBean.uid)
			// 顶部栏用户昵称
			binding?.mineTopbarNickname?.text = userDetailBean.nickname
			// Null not_disturb is treated as off.
			binding?.mineItemNotDisturb?.setSwitchOn(userDetailBean.not_disturb == true)

			// 头像更改
			if (userDetailBean.isAvatarVerifing) {
				// While a new avatar is under review, the reviewing image is shown with a cover,
				// hint and disabled camera and avatar so no second upload can start.
				binding?.mineAvatarCover?.visibility = View.VISIBLE
				binding?.mineAvatarHint?.visibility = View.VISIBLE
				binding?.mineCamera?.setActualImageResource(R.drawable.common_icon_pdata_upload_d)
				binding?.mineCamera?.isEnabled = false
				binding?.mineAvatar?.isEnabled = false
				binding?.mineAvatar?.setAvatar(
					UserAvatarBean(
						userDetailBean.reviewing_avatar.toWDImageURL(), haveLevel, false, 0, false, null
					)
				)
			} else {
				binding?.mineAvatarCover?.visibility = View.GONE
				binding?.mineAvatarHint?.visibility = View.GONE
				binding?.mineCamera?.setActualImageResource(R.drawable.common_icon_pdata_upload_n)
				binding?.mineAvatar?.setAvatar(
					UserAvatarBean(userDetailBean.avatar.toWDImageURL(), haveLevel, false, 0, false, null)
				)
			}

			// 通话设置
			if (isRestricted || !userDetailBean.isAccompany) {
				// Chat settings appear only for accompany users outside restricted mode.
				binding?.mineItemChatSetting?.visibility = View.GONE
			} else {
				binding?.mineItemChatSetting?.visibility = View.VISIBLE
			}
			// 联系方式
			if (userDetailBean.chat_setting?.hasFullContact() == true) {
				binding?.mineItemContactSetting?.setSubtitle("修改设置", false)
			} else {
				binding?.mineItemContactSetting?.setSubtitle("可设置", false)
			}

			// 实名认证
			if (userDetailBean.name_verified == true && userDetailBean.people_verified == true) {
				binding?.mineItemVerify?.setSubtitle("已认证", true)
				binding?.verifyTipsContainer?.visibility = View.GONE
			} else {
				// Counting starts at 1, so this branch shows "认证进度1/3" with neither check passed
				// and "2/3" with one; 3/3 is never reached here because both checks passing takes
				// the branch above.
				var count = 1
				if (userDetailBean.name_verified == true) count++
				if (userDetailBean.people_verified == true) count++
				binding?.mineItemVerify?.setSubtitle("认证进度${count}/3", false)
				// Tips are never shown for male users or in restricted mode, and this branch never
				// hides them; only the fully-verified branch sets them back to GONE.
				if (!haveLevel && !isRestricted) {
					binding?.verifyTipsContainer?.visibility = View.VISIBLE
				}
			}

			// 后台管理
			if (userDetailBean.isMatchmaker) {
				// Matchmaker takes precedence over accompany; onClick checks the roles in the same
				// order so the label matches the page opened.
				binding?.mineManageIcon?.visibility = View.VISIBLE
				binding?.mineManageText?.visibility = View.VISIBLE
				binding?.mineManageText?.text = if (haveLevel) "月老管理" else "红娘管理"
			} else if (userDetailBean.isAccompany) {
				binding?.mineManageIcon?.visibility = View.VISIBLE
				binding?.mineManageText?.visibility = View.VISIBLE
				binding?.mineManageText?.text = "主播管理"
			} else {
				binding?.mineManageIcon?.visibility = View.GONE
				binding?.mineManageText?.visibility = View.GONE
			}

			// 名片
			val cardVisibility = if (userDetailBean.isMatchmaker)
				// Business card entry follows the matchmaker role only.
				View.VISIBLE else View.GONE
			binding?.mineCardIcon?.visibility = cardVisibility
			binding?.mineCardText?.visibility = cardVisibility

			// Runs after the header is filled so the completion progress and level plate reflect
			// the same emission.
			updateUserInfo(userDetailBean)
		})

		// Each figure is updated only when present; a null field leaves the previous text. balance
		// is shown as a raw integer, balance_p through NumberUtils.formatNumber.
		viewModel.walletBalance.observe(viewLifecycleOwner, Observer { walletBalanceBean ->
			walletBalanceBean.balance?.toLong()?.let {
				binding?.mineItemXitang?.text = "$it"
			}
			walletBalanceBean.balance_p?.toLong()?.let {
				binding?.mineItemAccount?.text = NumberUtils.formatNumber(it)
			}
		})

		// Null or restricted hides icon, text and tip together; otherwise bindSimpleItem makes
		// them visible and attaches the link.
		viewModel.tasksCenter.observe(viewLifecycleOwner, Observer { urlItemBean ->
			if (urlItemBean == null || isRestricted) {
				binding?.mineRenwuIcon?.visibility = View.GONE
				binding?.mineRenwuText?.visibility = View.GONE
				binding?.mineRenwuTip?.visibility = View.GONE
			} else {
				bindSimpleItem(
					urlItemBean,
					binding?.mineRenwuIcon,
					binding?.mineRenwuText,
					binding?.mineRenwuTip,
					"mission_icon_click",
					"my_mission_icon_click"
				)
			}
		})

		// 任务中心
		viewModel.taskCenter.observe(viewLifecycleOwner, Observer { urlItemBean ->
			if (urlItemBean == null || isRestricted) {
				binding?.mineItemTask?.visibility = View.GONE
			} else {
				binding?.mineItemTask?.let { item ->
					bindMineItem(urlItemBean, item, "my_task_center_click", null)
				}
			}
		})

		// 邀请管理
		viewModel.inviteManager.observe(viewLifecycleOwner, Observer { urlItemBean ->
			if (urlItemBean == null) binding?.mineItemYaoqing?.visibility = View.GONE
			else binding?.mineItemYaoqing?.let { item ->
				bindMineItem(urlItemBean, item, "my_yaoqing_click", null)
			}
		})

		// 装备中心
		viewModel.equipment.observe(viewLifecycleOwner, Observer { urlItemBean ->
			if (urlItemBean == null) {
				binding?.mineEquipmentIcon?.visibility = View.GONE
				binding?.mineEquipmentText?.visibility = View.GONE
				binding?.mineEquipmentTip?.visibility = View.GONE
			} else {
				bindSimpleItem(
					urlItemBean,
					binding?.mineEquipmentIcon,
					binding?.mineEquipmentText,
					binding?.mineEquipmentTip,
					"my_equipment_icon_click",
					null
				)
			}
		})

		// Container visibility follows the view model's red-dot flag directly.
		viewModel.redDotVisible.observe(viewLifecycleOwner, Observer {
			binding?.mineItemRedContainer?.visibility =
				if (it) View.VISIBLE else View.GONE
		})

		// Empty or missing banner data hides the container and skips rebuilding the adapter.
		viewModel.activityBanner.observe(viewLifecycleOwner, Observer { liveBannerBean ->
			if (liveBannerBean == null || !liveBannerBean.hasData()) {
				binding?.mineBannerContainer?.visibility = View.GONE
				return@Observer
			}
			// The indicator needs the activity, so nothing is shown while detached. A new adapter
			// is built on every emission.
			if (activity == null) return@Observer
			binding?.mineBannerContainer?.visibility = View.VISIBLE
			// Each server item is mapped to a ChargeBannerItemBean (image, title, schema); a null
			// list yields a null adapter list.
			val listAdapter = liveBannerBean.list?.map { item ->
				ChargeBannerItemBean(item.image, item.title, item.schema)
			}?.let { ArrayList(it) }
			val bannerAdapter = RechargeBannerAdapter(listAdapter, "mine_banner_click")
			binding?.mineBanner?.setAdapter(bannerAdapter)
				?.setIndicator(CircleIndicator(activity))
		})

		// 红包
		viewModel.redEnvelope.observe(viewLifecycleOwner, Observer { urlItemBean ->
			viewModel.updateRedDot()
			// updateRedDot runs before the row is bound, on every emission including null; the
			// same happens for the share entry below.
			if (urlItemBean == null) binding?.mineItemRedEnvelope?.visibility = View.GONE
			else binding?.mineItemRedEnvelope?.let { item ->
				bindMineItem(urlItemBean, item, "get_redpacket_click", null)
			}
		})

		// 分享得奖
		viewModel.shareInvite.observe(viewLifecycleOwner, Observer { urlItemBean ->
			viewModel.updateRedDot()
			if (urlItemBean == null) {
				binding?.mineItemShareAward?.visibility = View.GONE
			} else {
				binding?.mineItemShareAward?.let { item ->
					bindMineItem(urlItemBean, item, "invite_mission_icon_click", null)
				}
			}
		})

		// 糖果余额
		viewModel.candyBalance.observe(viewLifecycleOwner, Observer { urlItemBean ->
			if (urlItemBean == null || TextUtils.isEmpty(urlItemBean.subtitle)) {
				// Tip shows only when a non-empty subtitle arrives; null or empty hides it.
				binding?.mineXitangTip?.visibility = View.GONE
				return@Observer
			}
			binding?.mineXitangTip?.visibility = View.VISIBLE
			binding?.mineXitangTip?.text = urlItemBean.subtitle
		})

		viewModel.privilege.observe(viewLifecycleOwner, Observer { urlItemBean ->
			if (urlItemBean == null) binding?.mineMorriganPrivilege?.visibility = View.GONE
			else {
				// Shown only with an icon and outside restricted mode; with a null icon or in
				// restricted mode the view keeps whatever visibility it had.
				if (urlItemBean.icon != null && (!isRestricted)) {
					binding?.mineMorriganPrivilege?.let { item ->
						item.visibility = View.VISIBLE
						FrescoImageLoader.getInstance().loadImage(
							item,
							urlItemBean.icon,
							"mine_matchmaker",
						)
						// Without a url the image is still loaded but no click listener is
						// attached.
						val url = urlItemBean.url ?: return@let
						item.setOnClickListener {
							JumpUtils
								.build(url)
								.setUserId(UserUtils.getUserId())
								.setShowTitleBar(false)
								.setAddCommonParams(true)
								.start(activity)
						}
					}
				}
			}
		})

		// Whole daily-sign state is passed to the custom view in one bind call.
		viewModel.dailySign.observe(viewLifecycleOwner, Observer {
			binding?.mineDailySign?.bind(it)
		})

		// 背景监听屏幕高度变换，调整背景坐标点
		binding?.root?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
			if (right > left) {
				// On every root layout change with a non-zero width, the privilege view gets the
				// root's full width and height as its drawing rectangle, in root-local vertical
				// coordinates.
				binding?.mineMorriganPrivilege?.setDrawRect(Rect(left, 0, right, bottom - top))
			}
		}
	}

	/**
	 * Handles all fixed rows registered in bindViews; server-driven rows use the listeners set in
	 * bindMineItem and bindSimpleItem instead.
	 */
	override fun onClick(v: View) {
		when (v.id) {
			R.id.account_left_view -> {
				JumpUtils
					.build(H5UrlConstants.ACCOUNT_URL)
					.setTransparent(true)
					.setAddCommonParams(true)
					.setUserId(UserUtils.getUserId())
					.start()
				EventManager.onEvent("my_account_icon_click")
			}

			R.id.account_right_view -> {
				activity?.let { RechargeActivity.start3(it, "invest_mine") }
				EventManager.onEvent("my_invest_icon_click")
			}

            R.id.go_profile_tv -> {
                UserProfileActivity.startActivity(v.context, UserUtils.getUserId())
            }

			R.id.mine_id_copy -> {
				UserUtils.copyToClipboard(UserUtils.getUserId().toString(), "")
			}

			R.id.mine_header_container -> {
				openEditProfile()
				EventManager.onEventWithParam("my_edit_info_click", "上传头像")
			}

			R.id.mine_item_baseinfo -> {
				openEditProfile()
				EventManager.onEventWithParam("my_edit_info_click", "个人资料")
			}

			R.id.mine_item_setting -> {
				startActivity(Intent(activity, SettingActivity::class.java))
				EventManager.onEvent("my_install_icon_click")
			}

			R.id.mine_item_level -> {
				val uid = UserUtils.getUserId()
				JumpUtils
					.build(H5UrlConstants.LEVEL_URL)
					.setUserId(uid)
					.setAuthorUid(uid)
					.setShowTitleBar(false)
					.setAddCommonParams(true)
					.start()
				EventManager.onEvent("my_level_icon_click")
			}

			R.id.mine_card_icon, R.id.mine_card_text -> {
				JumpUtils
					.build(H5UrlConstants.CARD_URL)
					.setTransparent(true)
					.setAddCommonParams(true)
					.setUserId(UserUtils.getUserId())
					.start()
				EventManager.onEvent("my_card_icon_click")
			}

			R.id.mine_item_chat_setting -> {
				EventManager.onEvent("my_callsetting_click")
				startActivity(Intent(activity, ChatSettingActivity::class.java))
			}

			R.id.mine_item_dashan_setting -> {
				EventManager.onEventWithSource("zidingyi_dazhaohu_click", "我的")
				startActivity(Intent(activity, DazhaohuSettingActivity::class.java))
			}

			R.id.mine_item_beauty_setting -> {
				EventManager.onEvent("my_beauty_setting_click")
				// While a CP session is ongoing, only a toast is shown and neither the permission
				// check nor the beauty screen is started.
				if (ActivityConstants.isCpOngoing()) {
					ToastUtils.showToast(AppEnv.getContext(), R.string.cp_ing_tip)
				} else {
					openBeautySetting()
				}
			}

			R.id.mine_item_contact_setting -> {
				EventManager.onEvent("setup_contact_click")
				startActivity(Intent(activity, ContactSettingActivity::class.java))
			}

			R.id.mine_edit_normal, R.id.mine_edit_red -> {
				openEditProfile()
				EventManager.onEventWithParam("my_edit_info_click", "wode_edit")
				// Guide event is sent once per stored preference: the flag is persisted before the
				// event, so later clicks skip it.
				if (!isVideoTipsShown) {
					isVideoTipsShown = true
					EventManager.onGuideEvent("编辑资料", UserManager.isMale())
				}
			}

			R.id.mine_item_verify -> {
				startActivity(Intent(activity, VerifyActivity::class.java))
				EventManager.onEvent("my_auth_icon_click")
				// Guide event is logged only when the tips banner is currently on screen, which
				// the user detail observer allows for non-male, unrestricted, unverified users.
				if (binding?.verifyTipsContainer?.visibility == View.VISIBLE) {
					EventManager.onGuideEvent("认证中心", UserManager.isMale())
				}
			}

			R.id.mine_manage_icon, R.id.mine_manage_text -> {
				// Uses the last cached detail; before the first load nothing happens on click.
				val userDetailBean = viewModel.userDetail.value
				userDetailBean?.let { bean ->
					val uid = UserUtils.getUserId()
					// Accompany users get the anchor page with no analytics event; only the
					// matchmaker branch logs one.
					if (bean.isMatchmaker) {
						JumpUtils
							.build(H5UrlConstants.MATCHMAKER_MANAGE_URL)
							.setUserId(uid)
							.setAuthorUid(uid)
							.setShowTitleBar(false)
							.setAddCommonParams(true)
							.start()
						EventManager.onEvent("my_hongniang_manage_click")
					} else if (bean.isAccompany) {
						JumpUtils
							.build(H5UrlConstants.ANCHOR_MANAGE_URL)
							.setUserId(uid)
							.setAuthorUid(uid)
							.setShowTitleBar(false)
							.setAddCommonParams(true)
							.start()
					}
				}
			}

			R.id.mine_item_feedback -> {
				startActivity(Intent(activity, FeedbackActivity::class.java))
				EventManager.onEventWithParam("feedback_icon_click", "my_feedback_icon")
			}

			R.id.mine_item_help -> {
				startActivity(Intent(activity, HelpActivity::class.java))
				EventManager.onEvent("help_icon_click")
			}

			R.id.mine_shouhu_icon, R.id.mine_shouhu_text -> {

				val selfUid = UserUtils.getUserId()
				EventManager.onEventWithParam("shouhuxi", "wode")
				JumpUtils
					.build(H5UrlConstants.SHOUHU_URL)
					.setUserId(selfUid)
					.setAuthorUid(selfUid)
					.setOwnerUid(selfUid)
					.setShowTitleBar(false)
					.setAddCommonParams(true)
					.start()
			}

			R.id.mine_cp_icon, R.id.mine_cp_text -> {
				val selfUid = UserUtils.getUserId()
				EventManager.onEventWithParam("bangdingqinglv", "wode")
				JumpUtils
					.build(H5UrlConstants.CP_BIND_URL)
					.setUserId(selfUid)
					.setAuthorUid(selfUid)
					.setOwnerUid(selfUid)
					.setShowTitleBar(false)
					.setAddCommonParams(true)
					.start()
			}
		}
	}

	/**
	 * Scrolls to the top and starts the refresh indicator; setRefreshing(false) in the userDetail
	 * observer ends it.
	 */
	override fun onTapRefresh() {
		binding?.swipeTarget?.scrollTo(0, 0)
		binding?.swipeToLoadLayout?.setRefreshEnabled(true)
		binding?.swipeToLoadLayout?.setRefreshing(true)
	}

	/**
	 * isVideoTipsShown is backed by PreferenceManager, so it is shared by every instance and
	 * survives restarts.
	 */
	companion object {
		private const val ARG_PARAM1 = "param1"
		private const val ARG_PARAM2 = "param2"

		/**
		 * 编辑资料入口是否已点击过
		 */
        var isVideoTipsShown
            get() = PreferenceManager.getBoolean("key_mine_video_tips_click", false)
            set(value) {
                // Each write goes straight to preferences; reads through the getter never cache
                // the value.
                PreferenceManager.setBoolean(
                    "key_mine_video_tips_click",
                    value,
                )
            }

		/**
		 * Use this factory method to create a new instance of
		 * this fragment using the provided parameters.
		 *
		 * @param param1 Parameter 1.
		 * @param param2 Parameter 2.
		 * @return A new instance of fragment MineFragment.
		 */
		@JvmStatic
		fun newInstance(param1: String?, param2: String?): MineFragment {
			// Arguments are stored in the bundle under the two keys so they survive fragment
			// recreation.
			val fragment = MineFragment()
			val args = Bundle()
			args.putString(ARG_PARAM1, param1)
			args.putString(ARG_PARAM2, param2)
			fragment.arguments = args
			return fragment
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Reacts only to a successful result for request code 20.
		if (resultCode == Activity.RESULT_OK && requestCode == 20) {
			data?.let { intentSonic ->
				val imgPath = intentSonic.getStringExtra("avatar_result_path")
            }
		}
	}

	/**
	 * Users whose base info is complete but extra info is not open UserModifyActivity through
	 * start(act, 1); everyone else, including when no completion info has been computed yet, gets
	 * the plain launch.
	 */
	private fun openEditProfile() {
		val userCompleteInfo = viewModel.userCompleteInfo.value
		// userCompleteInfo is filled by updateUserInfo, so before the first detail emission it is
		// null and the plain launch is used.
		if (userCompleteInfo != null && userCompleteInfo.isBaseInfoComplete() && !userCompleteInfo.isExtraInfoComplete()) {
			activity?.let { act ->
				UserModifyActivity.start(act, 1)
			}
		} else {
			startActivity(Intent(activity, UserModifyActivity::class.java))
		}
	}


	/**
	 * Computes completion info from the detail, stores it for openEditProfile, and drives the
	 * progress bar and switcher.
	 */
	private fun updateUserInfo(userInfo: UserDetailBean) {
		val info = UserManager.getCompleteInfo(userInfo)
		viewModel.userCompleteInfo.value = info
		// A complete profile fixes the switcher on its first child and stops flipping. If both
		// counts are 0 this branch is taken, so the division below never sees a zero total.
		if (info.getFilledCount() == info.getTotalCount()) {
			updateProgress(1f)
			binding?.mineEditSwitcher?.stopFlipping()
			binding?.mineEditSwitcher?.showChild(0)
		} else {
			// For example 3 of 4 fields filled gives 3 * 1f / 4 = 0.75.
			updateProgress(info.getFilledCount() * 1f / info.getTotalCount())
			binding?.mineEditSwitcher?.startFlipping()
		}

		if (UserManager.isMale()) {
			binding?.mineItemLevel?.setLevelPlate(userInfo.level_plate)
		}
	}

	/**
	 * Advance is expected in 0..1; values above 1 would stretch the bar past editWidth.
	 */
	private fun updateProgress(advance: Float) {
		// With editWidth = 300 px and advance 0.75 the bar is 225 px wide and the label reads 75%;
		// toInt truncates, so 2 of 3 fields shows 66%.
		val progressWidth = (editWidth * advance).toInt()
		val progressNum = (100 * advance).toInt()

		binding?.mineEditNormalProgress?.layoutParams?.width = progressWidth
		binding?.mineEditNormalProgress?.requestLayout()
		binding?.mineEditRedProgress?.layoutParams?.width = progressWidth

		// Exact 1f comes only from the complete branch of updateUserInfo, which passes the literal
		// 1f.
		if (advance == 1f) {
			binding?.mineItemBaseinfo?.setSubtitle("完成度100%", true)
		} else {
			binding?.mineItemBaseinfo?.setSubtitle("", true)
			binding?.mineItemBaseinfo
				?.setTip("完成度$progressNum%")
		}
		binding?.mineEditRedText?.text = "完成度$progressNum%"
	}

	/**
	 * @param bean [UrlItemBean] json对应model
	 * @param customItem [MineItemView] (binding.mine*)
	 * @param type 点击事件名
	 * @param type2 点击元素名
	 */
	private fun bindMineItem(bean: UrlItemBean, customItem: MineItemView, type: String?, type2: String?) {
		// Binding a bean always makes the row visible; hiding happens in the observers when the
		// bean is null.
		customItem.visibility = View.VISIBLE
		// An empty icon string leaves the row's current icon untouched.
		bean.icon?.let { if (!TextUtils.isEmpty(it)) customItem.setIcon(it) }
		customItem.setTitle(bean.title)
		// Color strings go through Color.parseColor, which throws IllegalArgumentException for
		// unrecognized formats; empty values restore the view's default color.
		if (!TextUtils.isEmpty(bean.title_color)) {
			customItem.setTitleColor(Color.parseColor(bean.title_color))
		} else customItem.resetTitleColor()
		customItem.setSubtitle(bean.subtitle, false)
		if (!TextUtils.isEmpty(bean.subtitle_color)) {
			customItem.setSubtitleColor(Color.parseColor(bean.subtitle_color))
		} else customItem.resetSubtitleColor()
		// Click is wired only for a non-empty url; it opens the link with the user id and common
		// params, then logs type with type2 as parameter when both are set.
		bean.url?.let { url ->
			if (!TextUtils.isEmpty(url)) customItem.setOnClickListener(View.OnClickListener {
				JumpUtils
					.build(url)
					.setUserId(UserUtils.getUserId())
					.setAddCommonParams(true)
					.start(activity)
				// A null type suppresses tracking entirely; a null type2 logs type without a
				// parameter.
				if (type != null) {
					if (type2 != null) {
						EventManager.onEventWithParam(type, type2)
					} else {
						EventManager.onEvent(type)
					}
				}
			})
		}
	}

	/**
	 * Server-driven entry made of separate icon, title and tip views; icon and title share one
	 * listener so either opens the url.
	 */
	private fun bindSimpleItem(bean: UrlItemBean, icon: ImageView?, text: TextView?, subtext: TextView?, type: String?, type2: String?) {
		icon?.visibility = View.VISIBLE
		text?.visibility = View.VISIBLE
		// An empty title keeps the layout's existing text instead of blanking it.
		if (!TextUtils.isEmpty(bean.title)) text?.text = bean.title
		// Tip view is shown only when the subtitle has text.
		if (TextUtils.isEmpty(bean.subtitle)) subtext?.visibility = View.GONE
		else {
			subtext?.visibility = View.VISIBLE
			subtext?.text = bean.subtitle
		}
		bean.url?.let { url ->
			if (!TextUtils.isEmpty(url)) {
				val listener = View.OnClickListener {
					jumpAndTrack(url, type, type2)
				}
				icon?.setOnClickListener(listener)
				text?.setOnClickListener(listener)
			}
		}
	}

	/**
	 * Here show means opaque: true paints the status-bar spacer and top bar white and reveals the
	 * nickname. viewModel.isNotDisturb holds the last applied state, so repeated scroll callbacks
	 * with the same result return early.
	 */
	private fun setTransparentHeader(show: Boolean) {
        if (viewModel.isNotDisturb == show) {
            return
        }
        viewModel.isNotDisturb = show
        if (show) {
            binding?.immerseTop?.setBackgroundColor(Color.WHITE)
            binding?.mineTopbar?.setBackgroundColor(Color.WHITE)
            binding?.mineTopbarNickname?.visibility = View.VISIBLE
        } else {
            binding?.immerseTop?.setBackgroundColor(Color.TRANSPARENT)
            binding?.mineTopbar?.setBackgroundColor(Color.TRANSPARENT)
            binding?.mineTopbarNickname?.visibility = View.GONE
        }
    }

    /**
     * Opens the url with the current user id and common params, then logs the event, with type2 as
     * parameter when present.
     */
    private fun jumpAndTrack(url: String?, type: String?, type2: String?) {
        JumpUtils
            .build(url)
            .setUserId(UserUtils.getUserId())
            .setAddCommonParams(true)
            .start(activity)
        if (type2 != null) {
            EventManager.onEventWithParam(type, type2)
        } else {
            EventManager.onEvent(type)
        }
    }

    /**
     * Three paths: with camera permission the beauty screen opens directly; if permission was
     * asked before and is still missing, an explanation screen opens; otherwise permission is
     * requested once.
     */
    private fun openBeautySetting() {
        val permissionManager = PermissionManager()
        if (permissionManager.hasCameraPermission(AppEnv.getContext())) {
            startActivity(Intent(activity, BeautySettingActivity::class.java))
            return
        }
        // Persisted flag records that the camera request has already been made, so the system
        // prompt is not shown again from this entry.
        val isRequested = PreferenceCacheManager.getBoolean("isRequestMeiyanPermission", false)
        if (isRequested) {
            startActivity(Intent(activity, MeiyanNoPermissionActivity::class.java))
            return
        }
        // Set before requesting, so even a denied or dismissed prompt sends the next click to
        // MeiyanNoPermissionActivity.
        PreferenceCacheManager.setBoolean("isRequestMeiyanPermission", true)
        // Denial leaves the user on this page; only a grant opens the beauty setting screen.
        permissionManager.requestCameraPermission(activity, object : PermissionManager.PermissionRequstCallBack {
            override fun onDenied() {
            }

            override fun onGranted() {
                startActivity(Intent(activity, BeautySettingActivity::class.java))
            }
        })
    }
}
