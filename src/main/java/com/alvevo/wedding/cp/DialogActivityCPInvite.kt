/*
 * Shows an incoming pairing-call invite as a top-pinned, non-modal dialog window, builds a
 * swipeable gallery from the caller's video, avatar and wall photos, and rings or vibrates until
 * the user answers, closes it, the other side rejects, or a 15-second timeout fires. onCreate sets
 * up the window and binding, registers the view model, then hands the intent to handleIntent,
 * which fills the gallery, wires the answer buttons and subscribes to countdown, quit and
 * ringer-mode data. Answering requests a link ticket and, on success or on an allowed failure,
 * finishes this page before launching the call screen. Every exit goes through finish and
 * onDestroy, which both stop vibration and the ringtone.
 */
package com.alvevo.wedding.cp

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Message
import android.os.Vibrator
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bralefen.base.WeakHandler
import com.bralefen.baseui.base.BaseActivity
import com.bralefen.baseui.immerse.ImmerseConfig
import com.bralefen.baseui.permission.PermissionManager
import com.bralefen.env.AppEnv
import com.bralefen.utils.DisplayUtils
import com.alvevo.ViewModelProviders
import com.alvevo.wedding.base.DeviceState
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.cp.model.CPLinkTicketBean
import com.alvevo.wedding.cp.model.CPQuit
import com.alvevo.wedding.databinding.DialogActivityCpInviteBinding
import com.alvevo.wedding.message.msgbean.UserOperatorBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.UserProfileActivity
import com.alvevo.wedding.user.ui.GalleryType
import com.alvevo.wedding.user.ui.UserGalleryAdapter
import com.alvevo.wedding.user.ui.UserGalleryItemBean
import com.alvevo.wedding.watch.ui.TextureVideoViewOutlineProvider
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import java.io.IOException
import kotlin.jvm.JvmStatic

/**
 * CP连线来电页
 */
class DialogActivityCPInvite : BaseActivity(), WeakHandler.IHandler {

    /**
     * 来电视图模型
     */
    private lateinit var viewModel: CPInviteViewModel
    /**
     * Weak handler that delivers the delayed 1001 timeout message to handleMessage.
     */
    private val handler: WeakHandler = WeakHandler(this)
    private lateinit var binding: DialogActivityCpInviteBinding

    /**
     * 相册条目总数
     */
    private var galleryCount: Int = 0
    /**
     * Holder of the page last selected in the pager, kept so its video can be paused when another
     * page is selected.
     */
    private var currentHolder: RecyclerView.ViewHolder? = null

    @SuppressLint("ClickableViewAccessibility")
    private fun handleIntent(intent: Intent) {
        if (intent.hasExtra(KEY_INVITE)) {
            // A null parcelable returns from handleIntent, so no observers are added and
            // viewModel.start is never called; a missing extra instead skips only the UI setup.
            val inviteBean = intent.getParcelableExtra<CPInviteBean>(KEY_INVITE) ?: return
            // Gives the bean to the view model, then sets the left card's right margin to half the
            // screen width plus 4dp, e.g. 540px plus dip2px(4) on a 1080px-wide screen.
            viewModel.setInviteBean(inviteBean)
            (binding.leftVideoCard.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin =
                DisplayUtils.getScreenWidth() / 2 + DisplayUtils.dip2px(4f)

            // With no operating user the list stays empty, the adapter shows no pages and the
            // counter is hidden.
            val user = inviteBean.operate_by
            if (user != null) {
                // 来电方昵称
                binding.dialogInviteMakerNickname.text =
                    UserManager.getNicknameWithAge(user.age, null, user.nickname)

                // 价格
                binding.dialogInviteMakerDesc.text = "${inviteBean.video_price}喜糖/分钟"
                binding.dialogInviteMakerDesc.setPriceColor(inviteBean.price_color, Color.parseColor("#999999"))

                // 查找是否有视频
                galleryItems.clear()
                // Can only end as 0 or 1, since at most one show video is added.
                var videoCount: Int = 0

                val videoElement = user.show_video?.video
                if (videoElement != null) {
                    // The video, when present, is always the first gallery item, so its position
                    // is 0.
                    currentPosition = 0
                    galleryItems.add(
                        UserGalleryItemBean(
                            videoElement.thumbnail,
                            null,
                            GalleryType.TYPE_VIDEO.ordinal,
                            videoElement.url,
                            videoElement.duration,
                            UserProfileActivity.isGalleryVideoMute()
                        )
                    )
                    videoCount++
                }
                if (videoCount == 0) {
                    currentPosition = -1
                }
                // Order of pages is video, then avatar, then each non-empty wall photo.
                if (!TextUtils.isEmpty(user.avatar)) {
                    galleryItems.add(UserGalleryItemBean(user.avatar, null))
                }
                user.show_wall?.forEach {
                    if (!TextUtils.isEmpty(it.content)) {
                        galleryItems.add(UserGalleryItemBean(it.content, null))
                    }
                }
                // Fallback default avatar chosen by gender keeps at least one page in the pager.
                if (galleryItems.size == 0) {
                    galleryItems.add(
                        UserGalleryItemBean(
                            null,
                            UserManager.getDefaultAvatar(user.isMale)
                        )
                    )
                }
            }

            galleryCount = galleryItems.size
            binding.dialogGalleryGallery.adapter = UserGalleryAdapter(galleryItems, false)
            // E.g. video, avatar and one wall photo give 3 items and the counter starts at "1/3";
            // a single item hides the counter.
            if (galleryCount > 1) {
                binding.dialogGalleryGalleryCount.visibility = View.VISIBLE
                binding.dialogGalleryGalleryCount.text = "1/$galleryCount"
            } else {
                binding.dialogGalleryGalleryCount.visibility = View.GONE
            }
            binding.dialogGalleryGallery.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    binding.dialogGalleryGalleryCount.text = "${position + 1}/$galleryCount"
                    val viewHolder = findViewHolderAt(position)
                    // Resumes playback only when the selected page is the video page and its
                    // holder is already bound; the previous holder is paused afterwards and
                    // replaced.
                    if (position == currentPosition &&
                        viewHolder is UserGalleryAdapter.GalleryVideoViewHolder
                    ) {
                        viewHolder.resumePlayer()
                    }
                    (currentHolder as? UserGalleryAdapter.GalleryVideoViewHolder)?.pausePlayer()
                    currentHolder = viewHolder
                }

            })

            // 开始页面为0
            this.inviteBean = inviteBean
            // Starts on the first page, where any video sits.
            binding.dialogGalleryGallery.currentItem = 0

            // 私密接听拨打蒙脸，视频接听拨打视频
            // 接听
            binding.privateAnswer.setOnClickListener {
                clicked = true
                // Reads the stored field so both buttons act on the same operating user; clicked
                // marks that the invite was answered.
                this.inviteBean?.operate_by?.let { startCPCall(it, true) }
                EventManager.onEventWithLabel("1v1_video_click", "视频推荐_蒙面")
                EventManager.onEventWithLabel("1v1_recommend_click", "私密接听")
            }
            binding.videoAnswer.setOnClickListener {
                clicked = true
                this.inviteBean?.operate_by?.let { startCPCall(it, false) }
                EventManager.onEventWithLabel("1v1_video_click", "视频推荐_视频")
                EventManager.onEventWithLabel("1v1_recommend_click", "视频接听")
            }
        }

        // 刷新倒计时
        viewModel.getCountdown().observe(this, {
            if (it == null) return@observe
            binding.leftVideoCard.setCountdown(it)
            binding.rightVideoCard.setCountdown(it)
        })

        // 对方挂断/拒绝则关闭
        viewModel.getQuit().observe(this, {
            // Only a reject quit closes the page; other quit values are ignored here.
            if (it == CPQuit.RejectQuit) {
                finish()
            }
        })

        // 按设备响铃模式切换振动和铃声
        DeviceState.getRingerModeData().observe(this, {
            // Modes 0 and 1 vibrate and silence the ringtone; any other value vibrates and plays
            // it, so a mode change while ringing switches sound on or off.
            when (it) {
                0 -> {
                    startVibration()
                    stopRingtone()
                }
                1 -> {
                    startVibration()
                    stopRingtone()
                }
                else -> {
                    startVibration()
                    playRingtone()
                }
            }

        })

        viewModel.start()
    }

    private var inviteBean: CPInviteBean? = null
    private var clicked: Boolean = false

    /**
     * Only message 1001, the timeout posted in onCreate, is handled; the finishing check stops a
     * page already closing from logging a second close event.
     */
    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            1001 -> {
                // 超时关闭
                if (isFinishing) return
                EventManager.onEvent("1v1_recommend_close")
                finish()
            }
        }
    }

    /**
     * Guards against starting or cancelling vibration twice, since both onCreate and the ringer
     * observer call startVibration.
     */
    private var vibrating: Boolean = false

    private fun startVibration() {
        if (vibrating) {
            return
        }
        // The flag is set before the permission answer arrives, so repeat calls return early even
        // while the request is pending.
        vibrating = true
        PermissionManager().requestPermission(
            this, Manifest.permission.VIBRATE,
            object : PermissionManager.PermissionRequstCallBack {
                override fun onGranted() {
                    val vibrator: Vibrator =
                        getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (vibrator.hasVibrator()) {
                        // With repeat index 0 the pattern waits 500ms, vibrates 1000ms, waits
                        // 500ms, vibrates 1000ms, then loops from the start until cancelled.
                        val pattern = longArrayOf(500L, 1000L, 500L, 1000L)
                        vibrator.vibrate(pattern, 0)
                    }
                }

                override fun onDenied() {

                }


            }
        )
    }

    private fun stopVibration() {
        if (!vibrating) {
            return
        }
        vibrating = false
        // Cancelling goes through the same permission request before calling cancel on the
        // vibrator.
        PermissionManager().requestPermission(
            this, Manifest.permission.VIBRATE,
            object : PermissionManager.PermissionRequstCallBack {
                override fun onGranted() {
                    val vibrator: Vibrator =
                        getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (vibrator.hasVibrator()) {
                        vibrator.cancel()
                    }
                }

                override fun onDenied() {

                }


            }
        )
    }

    /**
     * Created lazily by playRingtone and set back to null by stopRingtone.
     */
    private var mediaPlayer: MediaPlayer? = null

    private fun playRingtone() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        try {
            val mediaPlayer = this.mediaPlayer
            // An already playing player returns early so the looping ringtone is not restarted.
            if (mediaPlayer != null && mediaPlayer.isPlaying) return
            val resources = resources
            val assetFileDescriptor =
                resources.assets.openFd("weixin_sound.mp3")
            this.mediaPlayer?.apply {
                setDataSource(
                    assetFileDescriptor.fileDescriptor,
                    assetFileDescriptor.startOffset,
                    assetFileDescriptor.declaredLength
                )
                // The descriptor is closed once the player has taken the data source; the track
                // then loops until stopRingtone.
                assetFileDescriptor.close()
                isLooping = true
                prepare()
                start()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun stopRingtone() {
        val mediaPlayer = this.mediaPlayer
        // Stops and releases only a playing player, but the reference is cleared in every case so
        // the next playRingtone builds a new one.
        if (mediaPlayer != null && mediaPlayer.isPlaying) {
            this.mediaPlayer?.stop()
            this.mediaPlayer?.release()
        }
        this.mediaPlayer = null
    }


    override fun finish() {
        // Every exit path (timeout, close button, reject, answering) calls finish, so stopping
        // vibration and sound here covers them all.
        super.finish()
        if (!clicked) {
            val inviteBean = this.inviteBean
        }
        stopVibration()
        stopRingtone()
    }

    /**
     * Shared with the adapter, which receives this same list instance.
     */
    private var galleryItems: ArrayList<UserGalleryItemBean> = arrayListOf()

    /**
     * 发起CP通话
     */
    private fun startCPCall(userBean: UserOperatorBean, menglian: Boolean) {
        // A video URL is passed on only when the show video has passed, and only in the no-ticket
        // call path.
        val videoUrl = if (userBean.show_video?.pass == true) userBean.show_video?.video?.url else null
        requestLinkTicket(this, userBean.uid, false, getCallSource(menglian)) { result ->
            result.either({ failureCodeMsg ->
                finish()
                // On failure the page is closed first; only code 104 together with
                // canCallWithoutTicket launches a call without a ticket, any other failure just
                // ends the invite.
                if (failureCodeMsg.code == 104 && UserManager.canCallWithoutTicket()) {
                    val cpCallBean = CPCallBean(
                        userBean.uid,
                        userBean.nickname,
                        userBean.avatar,
                        userBean.isMale,
                        null,
                        false,
                        true,
                        menglian,
                        null,
                        videoUrl
                    )
                    CPActivity.launchCallNoMoney(this, false, cpCallBean, getCallSource(menglian))
                }
            }, { ticketBean ->
                startCpActivity(userBean, ticketBean, menglian)
            })
        }


    }

    /**
     * 视频在相册中的位置，无视频为-1
     */
    private var currentPosition: Int = -1

    /**
     * Closes the invite before launching the call screen with the ticket and its income and free
     * tips; no video URL is passed here.
     */
    private fun startCpActivity(user: UserOperatorBean, ticketBean: CPLinkTicketBean, isMenglian: Boolean) {
        // 关闭界面
        finish()
        val cpCallBean = CPCallBean(
            user.uid,
            user.nickname,
            user.avatar,
            user.isMale,
            ticketBean,
            false,
            true,
            isMenglian,
            null,
            null,
            null,
            null,
            ticketBean.video_income_tips,
            ticketBean.free_tip
        )
        CPActivity.launchCall(this, false, cpCallBean, getCallSource(isMenglian))
    }

    private fun findViewHolderAt(position: Int): RecyclerView.ViewHolder? {
        // Relies on the pager's first child being its internal RecyclerView; the holder is null
        // when that page is not bound yet.
        val recyclerView = binding.dialogGalleryGallery.getChildAt(0) as RecyclerView
        return recyclerView.findViewHolderForAdapterPosition(position)
    }

    /**
     * The same label is sent with the ticket request and the call launch.
     */
    private fun getCallSource(isMenglian: Boolean) = if (isMenglian) "视频推荐_蒙脸" else "视频推荐_视频"

    companion object {
        private const val KEY_INVITE = "key_invite_msg"

        /**
         * 开启页面
         */
        @JvmStatic
        fun start(context: Context, inviteBean: CPInviteBean): Boolean {
            // NEW_TASK lets callers outside an activity, such as an application context, start
            // this page; the method always returns true.
            val intent = Intent(context, DialogActivityCPInvite::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(KEY_INVITE, inviteBean)
            context.startActivity(intent)
            return true
        }
    }

    override fun getImmerseConfig(): ImmerseConfig? {
        return ImmerseConfig(true, true, 0)
    }

    /**
     * 不接电话无法返回，只能倒计时消失
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set on the window before the base onCreate runs, pinning the dialog window to the top of
        // the screen.
        window.attributes.gravity = Gravity.TOP
        super.onCreate(savedInstanceState)
        EventManager.onEvent("1v1_recommend_popup")
        // Non-modal touch lets touches outside the window reach what lies behind;
        // setFinishOnTouchOutside(false) below keeps those touches from closing it.
        window.attributes.flags = window.attributes.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        binding = DialogActivityCpInviteBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(CPInviteViewModel::class.java)
        setContentView(binding.root)
        // Paired with unregister in onDestroy.
        viewModel.register()


        // 设置顶部边距
        val statusHeight = QMUIStatusBarHelper.getStatusbarHeight(AppEnv.getContext())
        (binding.dialogImmerseHolder.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = statusHeight

        // 设置内容主体高度
        binding.dialogRootContainer.layoutParams?.height =
            DisplayUtils.getScreenWidth() + DisplayUtils.dip2px(80f) + statusHeight

        // 边界圆角
        binding.dialogGalleryGallery.outlineProvider = TextureVideoViewOutlineProvider(DisplayUtils.dip2px(8f))
        binding.dialogGalleryGallery.clipToOutline = true

        binding.dialogClose.setOnClickListener {
            EventManager.onEvent("1v1_recommend_close")
            finish()
        }
        // Must run after binding and viewModel are set, since handleIntent uses both.
        handleIntent(intent)
        setFinishOnTouchOutside(false)


        // 按响铃模式振动/响铃
        when (DeviceState.getRingerModeData().value) {
            0 -> {
                startVibration()
            }
            1 -> {
                startVibration()
            }
            else -> {
                startVibration()
                playRingtone()
            }
        }

        // Closes the invite after 15 seconds if nothing else has finished it.
        handler.sendEmptyMessageDelayed(1001, 15000L)
    }

    override fun onNewIntent(intent: Intent?) {
        // A new intent is not passed to handleIntent, so the page keeps showing the invite it
        // opened with.
        super.onNewIntent(intent)
    }


    override fun onDestroy() {
        // Removes ringer-mode observers and unregisters the view model before stopping vibration
        // and sound.
        DeviceState.getRingerModeData().removeObservers(this)
        viewModel.unregister()
        stopVibration()
        stopRingtone()
        super.onDestroy()
    }

}
