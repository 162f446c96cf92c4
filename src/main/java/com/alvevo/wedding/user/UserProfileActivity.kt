/*
 * Shows a user profile page, either the signed-in user's own page or another user's. The companion
 * launchers first fetch basic user info and open the page only when that fetch succeeds. onCreate
 * reads the uid from the Intent, builds the header, tabs and gallery, and registers LiveData
 * observers on UserProfileViewModel. The userDetail observer redraws the header, the CP and guard
 * cards and the bottom buttons, then builds the gallery list and pushes it to galleryItems, whose
 * observer rebinds the pager and thumbnails. EventBus events, registered in onCreate and
 * unregistered in onDestroy, adjust the post count, the paid-contact flag and the "next" entry.
 */
package com.alvevo.wedding.user

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import kotlin.jvm.internal.Ref
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.astuetz.PagerSlidingTabStripEx
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.google.android.material.appbar.AppBarLayout
import com.bralefen.base.WeakHandler
import com.bralefen.baseui.dialog.LoadingDialog
import com.bralefen.baseui.immerse.ImmerseConfig
import com.bralefen.baseui.immerse.ImmerseUtil
import com.bralefen.constants.H5UrlConstants
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.LogManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.StringUtils
import com.bralefen.utils.ThreadUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.base.WDBubbleAlign
import com.alvevo.wedding.base.WDBubbleDirect
import com.alvevo.wedding.baseui.ConfirmDialog
import com.alvevo.wedding.baseui.ConfirmDialogListener
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.constants.ActivityConstants
import com.alvevo.wedding.constants.checkString
import com.alvevo.wedding.contact.PayContactSuccessEvent
import com.alvevo.wedding.cp.CPSayHelloHelper
import com.alvevo.wedding.cp.DashanAnimBean
import com.alvevo.wedding.cp.SayHelloFrom
import com.alvevo.wedding.cp.linkApply
import com.alvevo.wedding.cp.model.CPChatType
import com.alvevo.wedding.databinding.ActivityUserProfileBinding
import com.alvevo.wedding.dispatch.model.DispatchNotificationEvent
import com.alvevo.wedding.dynamic.model.DynamicPublishResult
import com.alvevo.wedding.gift.BackpackListener
import com.alvevo.wedding.gift.GiftPanelManager
import com.alvevo.wedding.home.ui.DynamicDeleteResult
import com.alvevo.wedding.live.model.LiveTypeBean
import com.alvevo.wedding.message.im.startChat
import com.alvevo.wedding.message.model.UserTrackService
import com.alvevo.wedding.message.model.UserTrackType
import com.alvevo.wedding.statistics.ActivityTimeTracer
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.model.RelatedType
import com.alvevo.wedding.user.model.UserDetailBean
import com.alvevo.wedding.user.model.UserProfileViewModel
import com.alvevo.wedding.user.model.UserSimpleService
import com.alvevo.wedding.user.model.ViolationFrom
import com.alvevo.wedding.user.ui.DialogViolation
import com.alvevo.wedding.user.ui.GalleryThumbClickListener
import com.alvevo.wedding.user.ui.GalleryThumbItemDecoration
import com.alvevo.wedding.user.ui.GalleryType
import com.alvevo.wedding.user.ui.UserGalleryAdapter
import com.alvevo.wedding.user.ui.UserGalleryItemBean
import com.alvevo.wedding.user.ui.UserGalleryThumbAdapter
import com.alvevo.wedding.user.ui.UserMoreDialog
import com.alvevo.wedding.user.ui.UserMoreListener
import com.alvevo.wedding.user.ui.UserProfileDynamicsFragment
import com.alvevo.wedding.user.ui.UserProfileInfoFragment
import com.alvevo.wedding.watch.EnterLiveHelper
import com.alvevo.wedding.toWDImageURL
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs

/**
 * 用户个人资料页。
 *
 * 展示资料/动态两个 Tab、相册、CP 与守护入口以及底部操作按钮，
 * 数据由 [UserProfileViewModel] 提供。
 */
class UserProfileActivity : SnackBarActivity(), GalleryThumbClickListener,
    WeakHandler.IHandler {

    companion object {

        /**
         * Reads the saved gallery video mute choice, which is false if nothing has been stored, so
         * videos start with sound. The userDetail observer passes this value into each video
         * gallery item it builds.
         */
        @JvmStatic
        fun isGalleryVideoMute(): Boolean {
            return PreferenceManager.getBoolean("gallery_video_mute", false)
        }

        /**
         * Writes the same preference key that isGalleryVideoMute reads, so the next gallery that
         * gets built starts in the chosen mute state.
         */
        @JvmStatic
        fun setGalleryVideoMute(mute: Boolean) {
            PreferenceManager.setBoolean("gallery_video_mute", mute)
        }

        /**
         * 先拉取用户基本信息再跳转到用户资料页。
         */
        @JvmStatic
        fun startActivity(context: Context, uid: String) {
            // No page opens until the simple-info request returns. On failure the user sees only
            // the failure message as a toast, and nothing is launched.
            UserSimpleService().getUserSimple(uid) { result ->
                result.either({ failure ->
                    ToastUtils.showToast(AppEnv.getContext(), failure.message)
                }, {
                    // a banned (2) or deleted (5) user only gets its toast from the handler
                    if (it.status == 2 || it.status == 5) return@either ProfileStartHandler(uid, context)(it)
                    // The uid goes in under "key_uid", which onCreate requires. Without it, the
                    // page shows a toast and finishes at once.
                    val intent = Intent(context, UserProfileActivity::class.java)
                    intent.putExtra("key_uid", uid)
                    // Android refuses to start an Activity from a non-Activity context unless
                    // FLAG_ACTIVITY_NEW_TASK is set. This assignment replaces the Intent's flags
                    // rather than adding to them.
                    if (context !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                })
            }
        }

        @JvmStatic
        fun startActivityWithSource(context: Context, uid: String, source: String?) {
            // Works the same way as startActivity, but also stores source under "from". A null
            // source is stored as a null extra.
            UserSimpleService().getUserSimple(uid) { result ->
                result.either({ failure ->
                    ToastUtils.showToast(AppEnv.getContext(), failure.message)
                }, {
                    // a banned (2) or deleted (5) user only gets its toast from the handler
                    if (it.status == 2 || it.status == 5) return@either ProfileStartHandler(uid, context)(it)
                    val intent = Intent(context, UserProfileActivity::class.java)
                    intent.putExtra("key_uid", uid)
                    intent.putExtra("from", source)
                    if (context !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                })
            }
        }

        @JvmStatic
        fun startActivityWithFlag(context: Context, uid: String, withFlag: Boolean) {
            // The "next user" button calls this with withFlag set to true, so the newly opened
            // page also runs in list mode and can offer its own next user.
            UserSimpleService().getUserSimple(uid) { result ->
                result.either({ failure ->
                    ToastUtils.showToast(AppEnv.getContext(), failure.message)
                }, {
                    // a banned (2) or deleted (5) user only gets its toast from the handler
                    if (it.status == 2 || it.status == 5) return@either ProfileStartHandler(uid, context)(it)
                    val intent = Intent(context, UserProfileActivity::class.java)
                    intent.putExtra("key_uid", uid)
                    // withFlag marks the new page as part of a profile list, which onCreate passes
                    // to setListMode.
                    intent.putExtra("key_is_list", withFlag)
                    if (context !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                })
            }
        }
    }

    /**
     * Assigned first thing in onCreate, so any view access must happen after that point.
     */
    private lateinit var binding: ActivityUserProfileBinding

    /**
     * Obtained through ViewModelProviders for this Activity. It holds the uid, the self and
     * list-mode flags, and all LiveData the observers below render.
     */
    private lateinit var viewModel: UserProfileViewModel

    /**
     * Created in initTopBar. The gift observers only receive data when the page was opened with a
     * live id.
     */
    private var giftPanelManager: GiftPanelManager? = null
    /**
     * Created on first use by showLoadingDialog and reused after that, so show and dismiss always
     * act on the same instance.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * The gallery page holder that was selected last. onPageSelected uses it to pause that page's
     * video when the user swipes to another page.
     */
    private var currentViewHolder: RecyclerView.ViewHolder? = null
    /**
     * Filled in initTopBar with the info fragment at index 0 and the posts fragment at index 1.
     * The index must match the ViewPager position, because getCurrentFragment looks up fragments
     * by currentItem.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Kept in step with fragments, one title per page. Index 1 is later rewritten by the
     * dynamicCount observer.
     */
    private val tabTitles = mutableListOf<String>()

    private val cpSayHelloHelper = CPSayHelloHelper(this)

    /**
     * Receives this Activity as its click listener, so a tapped thumbnail ends up in onThumbClick.
     */
    private val galleryThumbAdapter = UserGalleryThumbAdapter(this)

    /**
     * Holds 0 when the user has a show video, because the video is always added first to the
     * gallery, and -1 when there is none. onPageSelected resumes playback only at this position.
     */
    private var currentVideoPosition = -1

    private val handler = WeakHandler(this)

    /**
     * Starts with a transparent status bar so the header draws beneath it. The AppBar offset
     * listener in initTopBar later switches between transparent and white.
     */
    override fun getImmerseConfig(): ImmerseConfig {
        return ImmerseConfig(true, false, Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.alvevo.wedding.user.UserProfileActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // The binding is inflated and the ViewModel obtained before setContentView. Both must
        // exist before the uid check, because every later step uses them.
        binding = ActivityUserProfileBinding.inflate(layoutInflater)

        viewModel = ViewModelProviders.of(this).get(UserProfileViewModel::class.java)

        setContentView(binding.root)

        // 缺少 uid 时直接提示并关闭页面
        if (!intent.hasExtra("key_uid")) {
            ToastUtils.showToast(AppEnv.getContext(), "无效的用户信息")
            finish()
            ActivityAgent.onTrace("com.alvevo.wedding.user.UserProfileActivity", "onCreate", false)
            return
        }
        // Must run before initTopBar, which reads viewModel.uid with !! to create the posts
        // fragment.
        viewModel.setUid(intent.getStringExtra("key_uid"))

        // List mode is only changed when the caller passed the flag. Otherwise the ViewModel keeps
        // its own default.
        if (intent.hasExtra("key_is_list")) {
            viewModel.setListMode(intent.getBooleanExtra("key_is_list", false))
        }

        // initTopBar creates the gift panel, the tabs and the gallery views that the observers
        // below write into, so it has to come before them. LiveData delivers a value already
        // posted by loadDetail to an observer added later, once the Activity has started.
        initTopBar()
        viewModel.loadDetail()
        subscribeUserDetail()
        subscribeTabState()
        subscribeMissionPopup()
        subscribeAvatarVerify()

        val uid = viewModel.uid
        if (uid != null) {
            // On the user's own page both edit buttons are shown and the chat and call bars are
            // hidden. Every other branch below applies only when viewing someone else.
            if (viewModel.isSelf) {
                // 自己：仅显示编辑资料，隐藏操作按钮。
                binding.userProfileEditBtn.visibility = View.VISIBLE
                binding.userProfileBottomCp.visibility = View.GONE
                binding.userProfileBottomAction.visibility = View.GONE
                binding.userProfileTopEditBtn.visibility = View.VISIBLE
            } else {
                // 非本人：刷新用户详情。
                viewModel.refreshUserDetail()
                binding.userProfileEditBtn.visibility = View.GONE
                // Picks which bottom bar is shown. Here it is the action bar, where isCpEnabled
                // hides audio and video and stretches the message button to full width with no
                // left margin. Because this runs before the first layout pass, the params are
                // changed in place and picked up by that pass.
                if (UserManager.hasCp()) {
                    binding.userProfileBottomAction.visibility = View.VISIBLE
                    if (isCpEnabled) {
                        // 屏蔽语音/视频按钮、发消息按钮占满
                        binding.userProfileActionAudio.visibility = View.GONE
                        binding.userProfileActionVideo.visibility = View.GONE
                        binding.userProfileActionMessage.let {
                            it.layoutParams?.apply {
                                if (this is ViewGroup.MarginLayoutParams) {
                                    width = ViewGroup.LayoutParams.MATCH_PARENT
                                    leftMargin = 0
                                }
                            }
                        }
                    } else {
                        viewModel.loadCpState()
                    }
                } else {
                    // Shows the CP bar instead. With isCpEnabled set, both call buttons are
                    // hidden; this overrides the audio button that initTopBar made visible only
                    // when isCpEnabled is false.
                    binding.userProfileBottomCp.visibility = View.VISIBLE
                    if (isCpEnabled) {
                        binding.userProfileCpVideo.visibility = View.GONE
                        binding.userProfileCpAudio.visibility = View.GONE
                    }
                }
                binding.userProfileTopEditBtn.visibility = View.GONE
                binding.userProfileEditIndicator.visibility = View.GONE
                // 设置顶部更多按钮（白色）
                binding.userProfileTopBar.setRightIcon(
                    R.drawable.common_icon_nav_white_more
                )
                // On another user's page, the right icon of the top bar opens the more menu with
                // the block, report and violation actions.
                binding.userProfileTopBar.setRightClickListener(View.OnClickListener { _ ->
                    showUserMoreDialog()
                })
                // Sends a user-card track for the viewed uid. It runs only when the page belongs
                // to someone else.
                UserTrackService().sendTrack(
                    uid,
                    UserTrackType.SUB_TYPE_USER_CARD.value
                )
            }
        }
        // These observers and loadExtra run for both own and other pages, after the self/other
        // split above has set up the buttons.
        subscribeCheckBlockState()
        subscribeLikeResult()
        subscribeBlockResult()
        subscribeNextContainer()
        viewModel.loadExtra()

        // 仅在直播上下文下处理礼物数据。
        if (intent.hasExtra("key_live_id")) {
            val liveId = intent.getStringExtra("key_live_id")
            if (!TextUtils.isEmpty(liveId)) {
                viewModel.loadLiveInfo(liveId!!)
                subscribeGiftState()
                viewModel.loadGiftData()
            }
        }
        subscribeGalleryState()
        // Fills nextUid from ProfileListManager when list mode asks for it. The nextUid observer
        // then shows or hides the "next" entry.
        refreshProfileListState()

        // EventBus throws if the same subscriber registers twice, so the registration is checked
        // first. The matching unregister happens in onDestroy.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this)
        }
        ActivityAgent.onTrace("com.alvevo.wedding.user.UserProfileActivity", "onCreate", false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(publishResult: DynamicPublishResult) {
        if (publishResult.imageFeed != null) {
            viewModel.dynamicCount.value = (viewModel.dynamicCount.value ?: 0) + 1
        } else if (publishResult.textFeed != null) {
            viewModel.dynamicCount.value = (viewModel.dynamicCount.value ?: 0) + 1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(profileDeleteResult: DynamicDeleteResult) {
        // 删除一条动态，数量减一
        val c = viewModel.dynamicCount.value ?: 0
        // The count never drops below zero. For example, 3 becomes 2, while 0 stays 0.
        viewModel.dynamicCount.value = if (c > 0) c - 1 else c
    }

    /**
     * Clears the ViewModel and then unregisters from EventBus, so no further events reach this
     * finished page.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.clear()
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(notificationEvent: DispatchNotificationEvent) {
        // Only notification events of type 4 have an effect, and only when the page belongs to
        // someone else; they reload that user's details.
        if (notificationEvent.type == 4) {
            if (!viewModel.isSelf) {
                viewModel.refreshUserDetail()
            }
        }
    }

    override fun onRestart() {
        // The onTrace begin and end calls wrap the super call so the agent can time the lifecycle
        // step.
        ActivityAgent.onTrace("com.alvevo.wedding.user.UserProfileActivity", "onRestart", true)
        super.onRestart()
        ActivityAgent.onTrace("com.alvevo.wedding.user.UserProfileActivity", "onRestart", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.alvevo.wedding.user.UserProfileActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.alvevo.wedding.user.UserProfileActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.alvevo.wedding.user.UserProfileActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Ends the browse-time trace started in onResume. The shared key pairs each pause with the
     * resume that came before it.
     */
    override fun onPause() {
        super.onPause()
        ActivityTimeTracer.stopTrace("personal_page_browse_time")
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.alvevo.wedding.user.UserProfileActivity", "onResume", true)
        super.onResume()
        // The own profile reloads on every resume. That way, edits made in UserModifyActivity,
        // which the edit buttons open, appear when the user comes back.
        if (viewModel.isSelf) {
            viewModel.refreshUserDetail()
            viewModel.refreshLikeState()
        }
        ActivityTimeTracer.startTrace("personal_page_browse_time")
        ActivityAgent.onTrace("com.alvevo.wedding.user.UserProfileActivity", "onResume", false)
    }

    /**
     * ProfileList 结果变化时刷新“下一个”入口。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(profileListEvent: ProfileListResultEvent) {
        // Re-reads the next uid from ProfileListManager whenever the list result changes, which
        // keeps the "next" entry in step with the list.
        refreshProfileListState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(animBean: DashanAnimBean) {
        // A finishing page ignores greeting animations, so no animation starts on a view that is
        // about to go away.
        if (isFinishing) {
            return
        }
        val from = animBean.from
        // Only greetings sent from the profile source play here. The animation view is accessed
        // null-safely, so the animation is skipped when the view is missing.
        if (from == SayHelloFrom.Profile.value) {
            binding.profileDashanAnimView?.show(animBean, "dashan_gerenye")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(paySuccess: PayContactSuccessEvent) {
        // Acts only when the payment was for the user shown on this page. The flag is set on the
        // current detail object, and that same object is assigned back to the LiveData, which
        // re-runs every userDetail observer, including the gallery rebuild.
        val uid = paySuccess.uid
        if (TextUtils.equals(uid, viewModel.uid)) {
            val detail = viewModel.userDetail.value
            detail?.chat_setting?.pay_contact = true
            viewModel.userDetail.value = detail
        }
    }

    /**
     * publishDynamic is given this Activity, so its results arrive here and must be passed on by
     * hand. They are forwarded only when the posts tab is the current page; on the info tab
     * nothing is forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 手动分发给当前的动态 tab
        (getCurrentFragment() as? UserProfileDynamicsFragment)?.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    /**
     * 礼物分类与背包数据都就绪后才刷新礼物面板。
     */
    private fun subscribeGiftState() {
        // Gift data needs both the category items and the backpack. Whichever value arrives second
        // triggers setGiftData. For example, if the category comes first while the backpack is
        // null, nothing happens until the backpack observer fires.
        viewModel.giftCategory.observe(this, Observer {
            if (it.items != null && viewModel.backpackData.value != null) {
                giftPanelManager?.setGiftData(viewModel.backpackData.value!!, it.items!!)
            }
        })

        // This mirrors the category check above. It also runs again after refreshBackpack, which
        // the gift panel's backpack listener calls once an item is used.
        viewModel.backpackData.observe(this, Observer {
            it?.let { backpackBean ->
                if (viewModel.giftCategory.value?.items != null) {
                    giftPanelManager?.setGiftData(backpackBean, viewModel.giftCategory.value?.items!!)
                }
            }
        })

        // Each new coin balance goes straight to the panel, without waiting for category or
        // backpack data.
        viewModel.coinBalance.observe(this, Observer { balance ->
            giftPanelManager?.setBalance(balance)
        })
    }

    /**
     * 监听是否切换到动态 Tab 以及动态数量的显示。
     */
    private fun subscribeTabState() {
        // Switching to the posts tab applies only when viewing others. The own page ignores the
        // request.
        viewModel.switchTab.observe(this, Observer { switch ->
            if (switch && !viewModel.isSelf) {
                binding.userProfileViewPager.setCurrentItem(1)
            }
        })
        // For a count of 3 the posts tab reads "动态(3)". A count of zero or less shows the bare
        // title.
        viewModel.dynamicCount.observe(this, Observer { count ->
            if (count > 0) {
                binding.userProfileTabBar.setTabTitle(1, "动态($count)")
            } else {
                binding.userProfileTabBar.setTabTitle(1, "动态")
            }
        })
    }

    /**
     * 资料未完善且位于资料 Tab 时显示任务气泡。
     */
    private fun subscribeMissionPopup() {
        // The bubble only shows while the info tab is current. After that, on the own page,
        // onPageSelected hides and restores it as the user changes tabs.
        viewModel.missionPopup.observe(this, Observer { show ->
            if (show && binding.userProfileViewPager.currentItem == 0) {
                binding.missionPopup.visibility = View.VISIBLE
            } else {
                binding.missionPopup.visibility = View.GONE
            }
        })
    }

    /**
     * 有下一个用户时显示“下一个”入口，并在需要时延迟收起文字。
     */
    private fun subscribeNextContainer() {
        // A non-empty next uid shows the entry. If the text is still pending, a 3000 ms delay
        // later slides it away. cancelNextAnimation re-checks the pending flag, so extra delayed
        // calls do nothing.
        viewModel.nextUid.observe(this, Observer { nextUid ->
            if (!TextUtils.isEmpty(nextUid)) {
                binding.userNextContainer.visibility = View.VISIBLE
                if (viewModel.isNextPending()) {
                    ThreadUtils.postDelayed({
                        cancelNextAnimation()
                    }, 3000L)
                }
            } else {
                binding.userNextContainer.visibility = View.GONE
            }
        })
    }

    /**
     * 监听喜欢操作结果，并在本地 UI 立即更新状态。
     */
    private fun subscribeLikeResult() {
        // The loading dialog is dismissed in both branches. A successful like marks the user as
        // liked and then opens a chat with them right away, labelled as coming from the profile
        // page.
        viewModel.likeResult.observe(this, Observer {
            it.either({
                dismissLoadingDialogIfShowing()
                ToastUtils.showToast(AppEnv.getContext(), it.message)
            }, {
                dismissLoadingDialogIfShowing()
                viewModel.setLiked(true)
                viewModel.userDetail.value?.apply {
                    startChat(uid, nickname ?: "", toOperatorBean(), "个人页")
                }
            })
        })

        // A successful unlike only clears the liked flag. No chat is opened.
        viewModel.unlikeResult.observe(this, Observer {
            it.either({
                dismissLoadingDialogIfShowing()
                ToastUtils.showToast(AppEnv.getContext(), it.message)
            }, {
                dismissLoadingDialogIfShowing()
                viewModel.setLiked(false)
            })
        })
    }

    /**
     * 监听屏蔽/解除屏蔽结果，成功后同步状态并关闭加载弹窗。
     */
    private fun subscribeBlockResult() {
        // Block and unblock follow the same pattern: dismiss the dialog, then either toast the
        // error or store the new blocked state in the ViewModel.
        viewModel.blockResult.observe(this, Observer {
            it.either({
                dismissLoadingDialogIfShowing()
                ToastUtils.showToast(AppEnv.getContext(), it.message)
            }, {
                dismissLoadingDialogIfShowing()
                viewModel.setBlocked(true)
            })
        })
        viewModel.unblockResult.observe(this, Observer {
            it.either({
                dismissLoadingDialogIfShowing()
                ToastUtils.showToast(AppEnv.getContext(), it.message)
            }, {
                dismissLoadingDialogIfShowing()
                viewModel.setBlocked(false)
            })
        })
    }

    // ====== View 交互相关逻辑 ======

    /**
     * 展示拉黑/举报/违规等“更多”操作弹窗。
     */
    private fun showUserMoreDialog() {
        // Unblocking runs at once behind the loading dialog. Blocking first asks for confirmation
        // through showBlockConfirmDialog. Report also shows the loading dialog before calling the
        // ViewModel.
        val dialogUserMore = UserMoreDialog(this)
        dialogUserMore.setListener(object : UserMoreListener {
            override fun onBlockClick(isBlocked: Boolean) {
                if (isBlocked) {
                    showLoadingDialog()
                    viewModel.unblockUser()
                } else {
                    showBlockConfirmDialog()
                }
            }

            override fun onReportClick() {
                showLoadingDialog()
                viewModel.reportUser()
            }

            override fun onViolationClick() {
                showViolationDialog()
            }
        })
        // The dialog is given the current blocked and reportable state, so it can label its
        // actions to match.
        dialogUserMore.setState(viewModel.isBlocked, viewModel.isReportable)
        dialogUserMore.show()
    }

    /**
     * Showing a dialog on a destroyed Activity's window fails, so this returns early in that case.
     */
    private fun showLoadingDialog() {
        if (isDestroyed) {
            return
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()
    }

    /**
     * Skips a dialog that was never created or is already hidden, and does nothing after the page
     * is destroyed.
     */
    private fun dismissLoadingDialogIfShowing() {
        if (isDestroyed) {
            return
        }
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * 初始化顶部栏、Tab、相册等 UI 组件。
     */
    private fun initTopBar() {
        // The status bar height is used three times: as the top bar's top margin, as part of the
        // collapsing layout's minimum height, and as the snackbar's top margin. The header draws
        // beneath a transparent status bar, so each of these needs the offset.
        val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(AppEnv.getContext())
        (binding.userProfileTopBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            statusBarHeight
        // The collapsing header stops at the top bar's height plus the status bar, which keeps the
        // top bar fully visible when the header is collapsed.
        binding.userProfileCollapsingLayout.minimumHeight =
            AppEnv.getContext().resources.getDimensionPixelSize(R.dimen.baseui_topbar_height) + statusBarHeight
        binding.userProfileTopBar.setLeftIcon(R.drawable.common_icon_nav_white_back)

        viewSnackbar?.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                statusBarHeight
        }

        binding.userCardTopDivider.apply {
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // The margin scales with screen width. On a 1080 px wide screen it is 1080 × 33 /
                // 375 = 95.04, truncated to 95 px.
                bottomMargin = (DisplayUtils.getScreenWidth() * 33f / 375).toInt()
                layoutParams = this
            }
        }

        // Tapping the ID copies the uid from the loaded details. Before the details arrive,
        // nothing is copied.
        binding.userProfileId.setOnClickListener {
            viewModel.userDetail.value?.uid?.let { uid ->
                UserUtils.copyToClipboard(uid, "")
            }
        }

        // When a backpack item is used, the backpack is reloaded. The backpack observer then hands
        // the new contents to the panel again.
        giftPanelManager = GiftPanelManager(binding.root, this, null)
        giftPanelManager?.setBackpackListener(object : BackpackListener {
            override fun onBackpackUsed() {
                viewModel.refreshBackpack()
            }
        })

        binding.missionPopup.showBubble(
            R.drawable.common_icon_personalp_hongbao,
            "完善资料提高曝光度", WDBubbleDirect.BOTTOM.ordinal, WDBubbleAlign.CENTER.ordinal, 0
        )

        // The offset is 0 when the header is fully expanded and grows more negative as it
        // collapses. With a 500 px scroll range the switch point is 300: an offset of -250 keeps
        // the transparent style, while -350 switches to white. isTopBarWhite ensures the styles
        // change only when the threshold is crossed.
        binding.userProfileAppbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appbarLayout, offset ->
            if (abs(offset) < appbarLayout.totalScrollRange * 0.6) {
                if (viewModel.isTopBarWhite) {
                    viewModel.isTopBarWhite = false
                    // Back to the transparent style: status bar icons suited to a dark background,
                    // plus white back and more icons. On the own page there is no more icon, so
                    // the top edit button gets the white icon and white text instead.
                    QMUIStatusBarHelper.setStatusBarDarkMode(this)
                    ImmerseUtil.setStatusBarColor(window, Color.TRANSPARENT)
                    binding.userProfileTopBar.setBackgroundColor(Color.TRANSPARENT)
                    binding.userProfileTopBar.setLeftIcon(R.drawable.common_icon_nav_white_back)

                    if (!viewModel.isSelf) {
                        binding.userProfileTopBar.setRightIcon(
                            R.drawable.common_icon_nav_white_more
                        )
                    } else {
                        binding.userProfileTopEditBtn.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.common_icon_personalp_bianjiziliao,
                            0, 0, 0
                        )
                        binding.userProfileTopEditBtn.setTextColor(Color.WHITE)
                    }
                }
            } else {
                if (!viewModel.isTopBarWhite) {
                    viewModel.isTopBarWhite = true
                    // Collapsed style: white status bar and top bar, with dark icons. The own
                    // page's edit button switches to a black icon and black text.
                    QMUIStatusBarHelper.setStatusBarLightMode(this)
                    ImmerseUtil.setStatusBarColor(window, Color.WHITE)
                    binding.userProfileTopBar.setBackgroundColor(Color.WHITE)
                    binding.userProfileTopBar.setLeftIcon(R.drawable.common_nav_btn_back)
                    if (!viewModel.isSelf) {
                        binding.userProfileTopBar.setRightIcon(
                            R.drawable.common_icon_nav_black_more
                        )
                    } else {
                        binding.userProfileTopEditBtn.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.common_icon_info_bianjiziliao,
                            0, 0, 0
                        )
                        binding.userProfileTopEditBtn.setTextColor(Color.BLACK)
                    }
                }
            }
        })

        // The CP card and the guard card each get half of the screen width less 40 dp. On a 1080
        // px screen at density 3, that is (1080 − 120) / 2 = 480 px.
        val statusBarWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(40f)) / 2
        (binding.cpLayout.layoutParams)?.apply {
            width = statusBarWidth
            binding.cpLayout.layoutParams = this
        }
        (binding.guardLayout.layoutParams)?.apply {
            width = statusBarWidth
            binding.guardLayout.layoutParams = this
        }

        // The page order must stay info then posts. switchTab, the post count title and
        // onPageSelected all hard-code index 1 as the posts page.
        fragments.add(UserProfileInfoFragment())
        fragments.add(UserProfileDynamicsFragment.newInstance(viewModel.uid!!))
        tabTitles.add("个人资料")
        tabTitles.add("动态")
        val tabAdapter = UserProfileViewPagerAdapter(supportFragmentManager, fragments, tabTitles)
        binding.userProfileViewPager.adapter = tabAdapter
        // With two pages, an offscreen limit of 1 keeps both fragments alive when the user
        // switches tabs.
        binding.userProfileViewPager.offscreenPageLimit = 1
        binding.userProfileTabBar.setViewPager(binding.userProfileViewPager)
        binding.userProfileTabBar.setTextColorResource(R.drawable.home_main_tab_text_color_black_state_list)
        binding.userProfileTabBar.v(true)
        binding.userProfileTabBar.u(true)
        binding.userProfileTabBar.setTextSize(DisplayUtils.dip2px(20f))
        binding.userProfileTabBar.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        binding.userProfileTabBar.setOnPagerTabClickListener(object : PagerSlidingTabStripEx.OnPagerTabClickListener {
            override fun onTabClick(position: Int) {
                binding.userProfileViewPager.setCurrentItem(position)
            }
        })
        binding.userProfileTabBar.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only the own page reacts to tab changes. The bottom button becomes "publish" on the
            // posts tab and "edit" on the info tab, and the mission bubble hides on posts and
            // returns on info if missionPopup is still true.
            override fun onPageSelected(position: Int) {
                if (viewModel.isSelf) {
                    if (position == 1) {
                        binding.userProfileEditText.text = "发布动态"
                        binding.missionPopup.visibility = View.GONE
                    } else {
                        binding.userProfileEditText.text = "编辑资料"
                        if (viewModel.missionPopup.value == true) {
                            binding.missionPopup.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })

        binding.userProfileTopEditBtn.setOnClickListener {
            EventManager.onEventWithParam("my_edit_info_click", "the_upper_right_edit")
            startActivity(Intent(this, UserModifyActivity::class.java))
        }
        // The same button edits the profile on tab 0 and publishes a post on any other tab,
        // matching the text set in onPageSelected.
        binding.userProfileEditBtn.setOnClickListener {
            if (binding.userProfileViewPager.currentItem == 0) {
                EventManager.onEventWithParam("my_edit_info_click", "dibu_edit")
                startActivity(Intent(this, UserModifyActivity::class.java))
            } else {
                refreshDynamicsFragment()
            }
        }
        // Both the greeting button and the message button open a chat with the viewed user, once
        // details have loaded.
        binding.userProfileCpAccost.setOnClickListener {
            viewModel.userDetail.value?.apply {
                startChat(uid, nickname ?: "", toOperatorBean(), "个人页")
            }
        }
        binding.userProfileActionMessage.setOnClickListener {
            viewModel.userDetail.value?.apply {
                startChat(uid, nickname ?: "", toOperatorBean(), "个人页")
            }
        }
        // Each call button logs its own click event and then starts a voice or video call with the
        // loaded details.
        binding.userProfileActionAudio.setOnClickListener {
            EventManager.onEventWithParam("1v1_voice_click", "个人页_语音拨打")
            viewModel.userDetail.value?.let { detail ->
                startCPCall(detail, true)
            }
        }
        binding.userProfileActionVideo.setOnClickListener {
            EventManager.onEventWithParam("1v1_video_click", "个人页_视频拨打")
            viewModel.userDetail.value?.let { detail ->
                startCPCall(detail, false)
            }
        }

        // The greeting button always reads "发消息" with a chat icon on its left.
        binding.userProfileCpHello.text = "发消息"
        binding.userProfileCpHello.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.common_icon_personalp_liaotian_female,
            0,
            0,
            0
        )
        // The audio button shows when isCpEnabled is false. The video button only appears later,
        // in the userDetail observer, depending on chat_type.
        if (!isCpEnabled) {
            binding.userProfileCpAudio.visibility = View.VISIBLE
        }

        binding.userProfileCpVideo.setOnClickListener {
            EventManager.onEventWithParam("1v1_video_click", "个人页_视频拨打")
            viewModel.userDetail.value?.let { detail ->
                startCPCall(detail, false)
            }
        }
        binding.userProfileCpAudio.setOnClickListener {
            EventManager.onEventWithParam("1v1_voice_click", "个人页_语音拨打")
            viewModel.userDetail.value?.let { detail ->
                startCPCall(detail, true)
            }
        }

        // 个人信息直播相关
        binding.userProfileLiveContainer.setOnClickListener {
            // While the current user is broadcasting, the page refuses to open another room and
            // finishes. If the profile belongs to the room the user came from, the page simply
            // finishes and returns there. Otherwise it enters the profile owner's room, provided a
            // live id exists.
            val userInfoBean = viewModel.userDetail.value
            // 正在开播时，不能跳转其他直播间
            if (ActivityConstants.isLiving()) {
                ToastUtils.showToast(AppEnv.getContext(), "开播中，不能跳转其他人房间")
                LogManager.getInstance().log("profile", "user is living")
                finish()
                return@setOnClickListener
            }
            if (TextUtils.equals(viewModel.currentLiveId, userInfoBean?.live_id)) {
                // 如果是当前直播间，直接返回
                finish()
                return@setOnClickListener
            }
            userInfoBean?.live_id?.let {
                enterLiveHelper.enterLive(it, userInfoBean.live_type, "personal_live")
            }
        }

        // “下一个”点击事件
        binding.userNextContainer.setOnClickListener {
            // Nothing happens without a next uid. This page leaves list mode, and the next page is
            // launched in list mode once its info fetch returns. The page finishes after 500 ms,
            // whether or not that launch has happened yet.
            EventManager.onEvent("tarenye_next_click")
            val nextUid = viewModel.nextUid?.value ?: return@setOnClickListener
            viewModel.setListMode(false)
            startActivityWithFlag(this@UserProfileActivity, nextUid, true)
            ThreadUtils.postDelayed({
                this@UserProfileActivity.finish()
            }, 500L)
        }

        // 大图
        binding.userProfileGallery.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Updates the counter, so position 0 of 3 shows "1/3", and highlights the matching
            // thumbnail. The video resumes if the new page is the video page, then the previous
            // page's player pauses if it was a video, and finally the new holder is remembered.
            override fun onPageSelected(position: Int) {
                binding.userProfileGalleryCount.text = "${position + 1}/${viewModel.galleryCount}"
                galleryThumbAdapter.setSelectedPosition(position)

                val viewHolder = findViewHolderAt(position)
                if (position == currentVideoPosition && viewHolder is UserGalleryAdapter.GalleryVideoViewHolder) {
                    viewHolder.resumePlayer()
                }

                if (currentViewHolder is UserGalleryAdapter.GalleryVideoViewHolder) {
                    (currentViewHolder as UserGalleryAdapter.GalleryVideoViewHolder).pausePlayer()
                }

                currentViewHolder = viewHolder
            }
        })

        // 缩略图
        binding.userProfileGalleryThumb.apply {
            val space = DisplayUtils.dip2px(4f)
            addItemDecoration(GalleryThumbItemDecoration(space))
            layoutManager = LinearLayoutManager(
                this@UserProfileActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = galleryThumbAdapter
        }
    }

    /**
     * 当前为动态 Tab 时，交给动态 Fragment 发布动态。
     */
    private fun refreshDynamicsFragment() {
        val fragment = getCurrentFragment()
        if (fragment is UserProfileDynamicsFragment) {
            fragment.publishDynamic(this)
        }
    }

    /**
     * ViewPager2 keeps its pages in a RecyclerView that is its first child. The holder comes from
     * that RecyclerView and is null for a page that is not attached.
     */
    private fun findViewHolderAt(position: Int): RecyclerView.ViewHolder? {
        val recyclerView = binding.userProfileGallery.getChildAt(0) as RecyclerView
        return recyclerView.findViewHolderForAdapterPosition(position)
    }

    /**
     * The current ViewPager position is used as an index into fragments, so the two must stay the
     * same length and order.
     */
    private fun getCurrentFragment(): Fragment {
        return fragments[binding.userProfileViewPager.currentItem]
    }

    /**
     * 列表模式下，从 ProfileListManager 取下一个用户的 uid。
     */
    private fun refreshProfileListState() {
        // Only list-mode pages look for a next user. ProfileListManager supplies the uid that
        // follows the current one.
        if (viewModel.shouldLoadProfileList) {
            viewModel.uid?.let {
                viewModel.nextUid.value = ProfileListManager.getNextUid(it)
            }
        }
    }

    /**
     * The pending flag is cleared before the animation starts, so the slide runs at most once. The
     * text moves 43 dp to the right over 250 ms and becomes GONE when the animation ends.
     */
    private fun cancelNextAnimation() {
        if (!viewModel.isNextPending()) {
            return
        }
        viewModel.setNextPending(false)
        binding.userNextText.animate().translationX(DisplayUtils.dip2px(43F).toFloat())
            .setDuration(250L)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.userNextText.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            .start()
    }

    /**
     * The dialog receives the viewed uid twice, plus the account and personal-center ordinals.
     * Without a uid it does not open.
     */
    private fun showViolationDialog() {
        val uid = viewModel.uid ?: return
        val dialog = DialogViolation(
            uid,
            uid,
            null,
            RelatedType.Related_Type_Account.ordinal,
            ViolationFrom.Report_From_Personal_Center.ordinal
        )
        // Any dialog already showing under this tag is removed in the same transaction that shows
        // the new one, so repeated taps never stack two copies.
        val tag = "dialog_violation"
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        val old = manager.findFragmentByTag(tag)
        if (old != null) {
            transaction.remove(old)
        }
        dialog.show(transaction, tag)
    }

    /**
     * 发起 CP 语音/视频通话，审核通过的展示视频地址一并带上。
     */
    private fun startCPCall(userDetailInfo: UserDetailBean, isVoice: Boolean) {
        // The show-video URL goes along only when that video has passed review. Otherwise it stays
        // null. It is wrapped in a Ref.ObjectRef because StartCPCallHandler's constructor takes
        // one.
        val from = if (isVoice) "个人页_语音拨打" else "个人页_视频拨打"
        var url: String? = null
        userDetailInfo.show_video?.apply {
            if (this.pass == true) {
                url = video?.url
            }
        }

        linkApply(this@UserProfileActivity,
            userDetailInfo.uid, isVoice, from,
            StartCPCallHandler(this@UserProfileActivity, userDetailInfo, isVoice, Ref.ObjectRef<String?>().apply { element = url }, from))
    }

    // 拉黑确认
    private fun showBlockConfirmDialog() {
        // The block request is sent only on confirm, behind the loading dialog. Cancelling does
        // nothing.
        val dialog = ConfirmDialog(this, object : ConfirmDialogListener {
            override fun onConfirm() {
                showLoadingDialog()
                viewModel.blockUser()
            }

            override fun onCancel() {
            }
        })
        dialog.setTitleText("确定要拉黑该用户?")
        dialog.setContentText("拉黑他/她后，将不能再收到对方的任何消息")
        dialog.setTipText("（可在我的-设置-黑名单内进行解除）")
        dialog.show()
    }

    private fun subscribeAvatarVerify() {
        // A null progress value is ignored. Otherwise the value becomes the video card's count.
        viewModel.videoProgress.observe(this, Observer {
            if (it != null) {
                binding.videoCard.setCardCount(it.toLong())
            }
        })
    }

    private fun subscribeCheckBlockState() {
        // A failed block-state check is ignored. A successful one hands the returned map to the
        // ViewModel.
        viewModel.blockState.observe(this, Observer {
            it.either({

            }, { map ->
                viewModel.setBlockState(map)
            })
        })
    }

    override fun handleMessage(msg: Message?) {

    }

    /**
     * Moving the gallery to the tapped page fires onPageSelected, which updates the counter, the
     * selected thumbnail and video playback.
     */
    override fun onThumbClick(position: Int) {
        binding.userProfileGallery.setCurrentItem(position)
    }

    private fun subscribeGalleryState() {
        // A new adapter is created for every list update, and the gallery always returns to page
        // 0. galleryCount is set before galleryItems in the userDetail observer, so the count
        // check here sees the new list.
        viewModel.galleryItems.observe(this, Observer {
            binding.userProfileGallery.adapter = UserGalleryAdapter(it, true)
            binding.userProfileGalleryContainer.setOffscreenPageLimit(it.size > 1)

            if (viewModel.galleryCount > 1) {
                binding.userProfileGalleryThumb.visibility = View.VISIBLE
                galleryThumbAdapter.setItems(it, 0)
                binding.userProfileGalleryCount.visibility = View.VISIBLE
            } else {
                binding.userProfileGalleryThumb.visibility = View.GONE
                binding.userProfileGalleryCount.visibility = View.GONE
            }
            binding.userProfileGallery.setCurrentItem(0)
        })
    }

    /**
     * 根据最新的用户详情刷新所有 View（文案、图标、按钮状态等）。
     */
    private fun subscribeUserDetail() {
        // Runs on every detail update, including reassignments of the same object. An age of null
        // is shown as 20.
        viewModel.userDetail.observe(this, Observer { userDetailInfo ->
            binding.userProfileNickname.text = userDetailInfo.nickname
            binding.userProfileId.text = StringUtils.getString(R.string.user_id_prefix) + userDetailInfo.uid
            binding.userProfileGenderAge.setGenderAge(userDetailInfo.isMale, userDetailInfo.age ?: 20)
            binding.userVerifyView.setVerifyState(
                true, userDetailInfo.name_verified == true, userDetailInfo.people_verified == true
            )

            if (!viewModel.isSelf) {
                updateLiveStatusView(userDetailInfo)
            } else {
                // 自己不需要展示直播状态
                binding.userProfileLiveContainer.visibility = View.GONE

                // The mission bubble is requested when either real-name verification or person
                // verification is missing.
                val completeInfo = UserManager.getCompleteInfo(userDetailInfo)
                viewModel.missionPopup.value = !completeInfo.isNameVerified() || !completeInfo.isPeopleVerified()
            }

            // 红娘等级
            val discover = if (userDetailInfo.isMatchmaker) {
                binding.userProfileMatchmakerLevel.visibility = View.VISIBLE
                binding.userProfileMatchmakerLevel.setImageResource(
                    UserManager.getMatchmakerLevelIcon(userDetailInfo.matchmaker_level)
                )
                true
            } else {
                binding.userProfileMatchmakerLevel.visibility = View.GONE
                false
            }
            // 等级
            val levelShow = binding.userLevelView.bindLevel(userDetailInfo.level_plate)
            // 有一个显示
            binding.userCardLayout.visibility = if (discover || levelShow) View.VISIBLE else View.GONE

            // These values come from config flags and are used as they stand. If either is true
            // the shared container shows, and each card below follows its own flag.
            val cpEnable = GlobalConfigService.isDisabledFeatureOne
            val protectEnable = GlobalConfigService.isDisabledFeatureTwo
            if (cpEnable || protectEnable) {
                binding.llGuardCp.visibility = View.VISIBLE
            } else {
                binding.llGuardCp.visibility = View.GONE
            }

            // cp 关系
            binding.cpLayout.visibility = if (cpEnable) View.VISIBLE else View.GONE
            // Without a target the CP card shows a placeholder avatar and seat text. Otherwise it
            // shows the partner's avatar, the CP name and the partner's name.
            if (userDetailInfo.cp?.target.isNullOrEmpty()) {
                FrescoImageLoader.getInstance().displayResource(binding.cpAvatar, R.drawable.common_icon_qinglvzhuanzuo_kong)
                binding.cpTitle.setText(R.string.cp_seat_title)
                binding.cpDesc.setText(R.string.cp_seat_desc)
            } else {
                FrescoImageLoader.getInstance().loadImage(binding.cpAvatar, userDetailInfo.cp?.target_avatar, "")
                binding.cpTitle.text = userDetailInfo.cp?.cp_name
                binding.cpDesc.text = userDetailInfo.cp?.target_name
            }
            // The click handler is replaced on every update. It reads viewModel.uid at the time of
            // the click, for both the target and the anchor.
            binding.cpLayout.setOnClickListener {
                EventManager.onEventWithParam("bangdingqinglv", "gerenye")
                JumpUtils
                    .build(H5UrlConstants.CP_BIND_URL).setUserId(UserUtils.getUserId()).setTargetUid(viewModel.uid)
                    .setAnchorUid(viewModel.uid).setFullScreen(false).setTransparent(true)
                    .start()
            }

            // 守护关系
            binding.guardLayout.visibility = if (protectEnable) View.VISIBLE else View.GONE
            // The guard card follows the CP card's pattern: placeholder when there is no target,
            // otherwise the target's avatar and name.
            if (userDetailInfo.protect_info?.target.isNullOrEmpty()) {
                FrescoImageLoader.getInstance().displayResource(binding.guardAvatar, R.drawable.common_icon_shouhu_kong)
                binding.guardDesc.setText(R.string.guard_seat_desc)
            } else {
                FrescoImageLoader.getInstance().loadImage(binding.guardAvatar, userDetailInfo.protect_info?.target_avatar, "")
                binding.guardDesc.text = userDetailInfo.protect_info?.target_name
            }
            binding.guardLayout.setOnClickListener {
                EventManager.onEventWithParam("shouhuxi", "gerenye")
                JumpUtils.build(H5UrlConstants.SHOUHU_URL).setUserId(UserUtils.getUserId()).setTargetUid(viewModel.uid)
                    .setAnchorUid(viewModel.uid).setFullScreen(false).setTransparent(true)
                    .start()
            }

            // Gallery order: the show video first, then the avatar, then each wall photo with
            // content. If none of these exist, a default avatar card is used. For example, a
            // video, an avatar and two photos give 4 items, with the counter showing "1/4".
            val galleryItems = ArrayList<UserGalleryItemBean>()
            // 自己的头像审核中时展示待审核的头像
            val avatar: String?
            if (!viewModel.isSelf) {
                avatar = userDetailInfo.avatar
                // The liked and friend states, and the distance text, are only set when viewing
                // another user.
                viewModel.setLiked(userDetailInfo.is_liked() == true) // 是否喜欢过
                viewModel.setFriend(userDetailInfo.is_friend() == true) // 是否已经是好友
                updateDistanceText(false, userDetailInfo)

                // 通话入口
                if (!isCpEnabled) {
                    val chatType = userDetailInfo.chat_type
                    if (chatType != null && chatType == CPChatType.Voice.type) {
                        // 仅语音时不额外展示视频入口
                    } else if (chatType != null && chatType == CPChatType.Video.type) {
                        binding.userProfileCpVideo.visibility = View.VISIBLE
                    } else if (chatType != null && chatType == CPChatType.Both.type) {
                        binding.userProfileCpVideo.visibility = View.VISIBLE
                    }
                }
            } else {
                // On the own page, an avatar still under review is shown in place of the approved
                // one.
                avatar = if (userDetailInfo.isAvatarVerifing) {
                    userDetailInfo.reviewing_avatar
                } else {
                    userDetailInfo.avatar
                }
                updateEditIndicatorVisibility(userDetailInfo)
                updateDistanceText(true, userDetailInfo)
            }
            // 视频
            var hasVideo = false
            userDetailInfo.show_video?.apply {
                video?.apply {
                    // The video is always the first item, so its position is 0.
                    currentVideoPosition = 0
                    galleryItems.add(UserGalleryItemBean(this.thumbnail, null, GalleryType.TYPE_VIDEO.ordinal, this.url, this.duration, isGalleryVideoMute()))
                    hasVideo = true
                }
            }
            // Clearing the position when there is no video stops onPageSelected from treating page
            // 0 as a video.
            if (!hasVideo) {
                currentVideoPosition = -1
            }

            // 头像
            if (!TextUtils.isEmpty(avatar)) {
                galleryItems.add(UserGalleryItemBean(avatar, null))
            }
            // 相册
            userDetailInfo.show_wall?.apply {
                this.forEach { item ->
                    if (!TextUtils.isEmpty(item.content)) {
                        galleryItems.add(UserGalleryItemBean(item.content, null))
                    }
                }
            }
            // 默认卡片
            if (galleryItems.size == 0) {
                galleryItems.add(UserGalleryItemBean(null, UserManager.getDefaultAvatar(userDetailInfo.isMale)))
            }
            // 展示相册的相关界面，大图和缩略图
            viewModel.setGalleryCount(galleryItems.size)
            viewModel.galleryItems.value = galleryItems
            // 卡片框
            binding.userCardFrame.apply {
                // An empty card_frame hides the frame. Otherwise the frame image loads into it.
                if (!TextUtils.isEmpty(userDetailInfo.card_frame)) {
                    visibility = View.VISIBLE
                    FrescoImageLoader.getInstance().loadImage(this, userDetailInfo.card_frame, "card_frame")
                } else {
                    visibility = View.GONE
                }
            }
        })
    }

    private fun updateEditIndicatorVisibility(userDetailBean: UserDetailBean) {
        val completeInfo = UserManager.getCompleteInfo(userDetailBean)
        // The indicator hides only when every field is filled. For example, 8 of 10 filled keeps
        // it visible.
        binding.userProfileEditIndicator.visibility = if (completeInfo.getFilledCount() == completeInfo.getTotalCount()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun updateDistanceText(isMe: Boolean, userDetail: UserDetailBean) {
        // On the own page, only a non-empty online text is written. Otherwise the previous text
        // stays.
        if (isMe) {
            if (!TextUtils.isEmpty(userDetail.online)) {
                binding.userProfileDistance.text = userDetail.online
            }
        } else {
            // Another user's line joins distance and online with "·". For example, "3km" and "在线"
            // give "3km·在线". If only one is present, just that one is shown; if neither is, the
            // line is empty.
            val displayText = StringBuilder()
            if (!TextUtils.isEmpty(userDetail.distance)) {
                displayText.append(userDetail.distance)
                if (!TextUtils.isEmpty(userDetail.online)) {
                    displayText.append("·")
                    displayText.append(userDetail.online)
                }
            } else if (!TextUtils.isEmpty(userDetail.online)) {
                displayText.append(userDetail.online)
            }
            binding.userProfileDistance.text = displayText
        }
    }

    /**
     * 更新直播图标状态
     */
    private fun updateLiveStatusView(it: UserDetailBean) {
        // On either early return, the live entry keeps whatever visibility it already had.
        if (!UserManager.isMatchOpen()) {
            return
        }
        if (!checkString(it.live_id)) {
            return
        }
        // Group rooms, the two multiple-room types and the remaining listed types each get their
        // own colour and label. Any other type hides the entry.
        when(it.live_type) {
            LiveTypeBean.LIVE_TYPE_GROUP.value -> {
                binding.userProfileLiveContainer.visibility = View.VISIBLE
                binding.userProfileLiveContainer.setBackgroundResource(R.drawable.shape_circle_54d5ff_4693ff)
                binding.userProfileLiveStatus.text = "嗨聊派对中"
                FrescoImageLoader.getInstance().loadImage(
                    binding.userProfileLiveAvatar,
                    it.avatar.toWDImageURL(),
                    UserManager.getDefaultAvatar(it.isMale),
                    "profile_live_avatar"
                )
            }
            LiveTypeBean.LIVE_TYPE_MULTIPLE.value,
            LiveTypeBean.LIVE_TYPE_ENCRYPT_MULTIPLE.value -> {
                binding.userProfileLiveContainer.visibility = View.VISIBLE
                binding.userProfileLiveContainer.setBackgroundResource(R.drawable.shape_circle_ff67c1_ff49aa)
                binding.userProfileLiveStatus.text = "正在交友中"
                FrescoImageLoader.getInstance().loadImage(
                    binding.userProfileLiveAvatar,
                    it.avatar.toWDImageURL(),
                    UserManager.getDefaultAvatar(it.isMale),
                    "profile_live_avatar"
                )
            }
            LiveTypeBean.LIVE_TYPE_NORMAL.value,
            LiveTypeBean.LIVE_TYPE_EXCLUSIVE.value,
            LiveTypeBean.LIVE_TYPE_EXCLUSIVE_VOICE.value,
            LiveTypeBean.LIVE_TYPE_MULTIPLE_ANGEL.value,
            LiveTypeBean.LIVE_TYPE_MEET.value -> {
                binding.userProfileLiveContainer.visibility = View.VISIBLE
                binding.userProfileLiveContainer.setBackgroundResource(R.drawable.shape_circle_ff5856)
                binding.userProfileLiveStatus.text = "正在相亲中"
                FrescoImageLoader.getInstance().loadImage(
                    binding.userProfileLiveAvatar,
                    it.avatar.toWDImageURL(),
                    UserManager.getDefaultAvatar(it.isMale),
                    "profile_live_avatar"
                )
            }
            else -> { // 不显示
                binding.userProfileLiveContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Read once when the page is created. A config change afterwards has no effect on this page.
     */
    private val isCpEnabled: Boolean = GlobalConfigService.isShenheOn

    /**
     * Used by the live entry's click handler to open the profile owner's room.
     */
    private val enterLiveHelper: EnterLiveHelper = EnterLiveHelper(this)
}
