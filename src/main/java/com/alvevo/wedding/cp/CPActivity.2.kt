package com.alvevo.wedding.cp

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.AssetFileDescriptor
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.os.Vibrator
import android.text.TextUtils
import android.view.View.GONE
import android.view.View.VISIBLE
import com.bralefen.base.WeakHandler
import com.bralefen.baseui.permission.PermissionManager
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.manager.LogManager
import com.bralefen.utils.ToastUtils
import com.alvevo.lover.R
import com.alvevo.wedding.toImageUrl
import com.alvevo.wedding.base.CustomBottomDialog
import com.alvevo.wedding.base.CustomBottomDialogItem
import com.alvevo.wedding.base.CustomBottomDialogListener
import com.alvevo.wedding.base.DeviceState
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.baseui.ConfirmDialog
import com.alvevo.wedding.baseui.ConfirmDialogListener
import com.alvevo.wedding.cp.model.CPHeartBeatListener
import com.alvevo.wedding.cp.model.CPHeartBeatManager
import com.alvevo.wedding.cp.model.CPMatchViewModel
import com.alvevo.wedding.cp.model.CPViewModel
import com.alvevo.wedding.databinding.ActivityCpBinding
import com.alvevo.wedding.live.ui.ChooseBeauty2Listener
import com.alvevo.wedding.live.ui.DialogChooseBeauty2
import com.alvevo.wedding.service.LivePlayerService
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.UserUtils
import com.alvevo.wedding.user.model.RelatedType
import com.alvevo.wedding.user.model.UserModel
import com.alvevo.wedding.user.model.ViolationFrom
import com.alvevo.wedding.user.ui.DialogViolation
import com.alvevo.wedding.video.WDVideoListener
import com.alvevo.wedding.watch.ui.TCChatMsgListAdapter
import java.io.IOException
import java.util.ArrayList

class CPActivity : SnackBarActivity(), TCChatMsgListAdapter.OnItemClickListener, WeakHandler.IHandler {
    private lateinit var binding: ActivityCpBinding
    private lateinit var viewModel: CPViewModel
    private var linkManager: CPLinkManager? = null
    private var viewManager: CPViewManager? = null
    private var autoFloat = false

    private lateinit var matchViewModel: CPMatchViewModel

    private var bottomDialog: CustomBottomDialog? = null
    private var violationDialog: DialogViolation? = null

    private var isCallActive = false
    private var mediaPlayer: MediaPlayer? = null

    private var isConnected = false

    private var isReadyForCall = false

    private var callStarted = false
    private var isHangingUp = false
    private var callStartTime = 0L
    private var hasShownFeedback = false


    /**
     * The activity itself is the message target for 103 and 111.
     */
    private val handler = WeakHandler(this)

    private var heartBeatManager =
        CPHeartBeatManager(object : CPHeartBeatListener {
            // Yields null until linkManager is set.
            override fun getHeartBeatValue(): Int? {
                return linkManager?.getHeartBeatValue()
            }

        })

    private fun setAvatarVisible(show: Boolean) {
        binding.cpVideoAvatar.visibility = if (show) VISIBLE else GONE
    }

    private fun showPartnerMedia(portraitUrl: String, videoUrl: String?, male: Boolean) {
        // 显示背景头像
        setAvatarVisible(true)
        // The avatar is shown first as a placeholder. An empty portrait URL falls back to the
        // default avatar for the given gender.
        if (!TextUtils.isEmpty(portraitUrl)) {
            FrescoImageLoader.getInstance()
                .loadImage(binding.cpVideoAvatar, portraitUrl.toImageUrl(), "")
        } else {
            binding.cpVideoAvatar.setActualImageResource(UserManager.getDefaultAvatar(male))
        }

        // TextUtils.isEmpty is true for null, so videoUrl is non-null inside this branch.
        if (!TextUtils.isEmpty(videoUrl)) {
            binding.cpVideoPlayer.visibility = VISIBLE
            binding.cpVideoPlayer.setLooping(true)
            binding.cpVideoPlayer.setBackgroundColor(Color.TRANSPARENT)
            binding.cpVideoPlayer.setVideoListener(object : WDVideoListener {
                override fun onProgress(current: Int, total: Int) {
                }

                override fun onPause() {
                }

                // The avatar is hidden only once playback actually starts, so it stays visible if
                // the video never plays.
                override fun onStart() {
                    //显示后，把背景头像隐藏
                    setAvatarVisible(false)
                }

                override fun onStop() {
                }
            })
            binding.cpVideoPlayer.setVideoUrl(videoUrl!!)
            binding.cpVideoPlayer.play()
        }
    }


    /**
     * 弹 美颜的 dialog
     */
    private fun showBeautyDialog() {
        // Beauty settings are blocked while masked, the same way switchCamera is.
        if (viewModel.menglian.value == true) {
            ToastUtils.showToast(AppEnv.getContext(), "蒙面中，无法调整美颜~")
            return
        }
        val dialog = DialogChooseBeauty2(
            this, object : ChooseBeauty2Listener {
                // map may be null. It is stored as is.
                override fun onBeautyChanged(map: Map<String, Float>?) {
                    viewModel.beautyParams.value = map
                }

            })
        dialog.show()
        EventManager.onEventWithValue("beauty_button_click", "1v1_beauty_button")
    }

    /**
     * 弹举报
     */
    private fun showReportDialog() {

        // The dialog is built once and reused on later calls. Item id 0 is the only entry and
        // opens the violation dialog.
        if (bottomDialog == null) {
            bottomDialog = CustomBottomDialog(
                this,
                object : CustomBottomDialogListener {
                    override fun onItemClick(item: CustomBottomDialogItem) {
                        if (item.id == 0) {
                            showViolationDialog()
                        }
                    }
                })
            val list = ArrayList<CustomBottomDialogItem>()
            list.add(
                CustomBottomDialogItem(
                    0,
                    "举报对方",
                    false,
                    true,
                    false,
                    R.drawable.common_icon_1v1_complaint
                )
            )
            bottomDialog?.setItems(list)
        }
        bottomDialog?.show()
    }

    /**
     * 显示/隐藏 私密提示文字
     */
    private fun setPrivateTips(show: Boolean, message: String) {
        if (show) {
            binding.cpPrivateTipsContainer.visibility = VISIBLE
            binding.cpPrivateTips.text = message
        } else {
            binding.cpPrivateTipsContainer.visibility = GONE
        }
    }

    /**
     * 开启/关闭 蒙面
     */
    private fun toggleMengLianMode() {
        // flag is the current mask state. The event records the requested state, which is its
        // inverse, and the mode only switches on confirm.
        val flag = viewModel.menglian.value ?: false
        EventManager.onEventWithValue("menglian_switch_click", if (flag) "false" else "true")
        val confirmDialog = ConfirmDialog(
            this,
            object : ConfirmDialogListener {
                override fun onConfirm() {
                    viewModel.switchMenglian()
                }

                override fun onCancel() {
                }
            })
        // Title and text describe the change away from the current state.
        if (flag) {
            confirmDialog.setTitleText("关闭蒙面模式")
            confirmDialog.setContentText("恢复自己的画面让对方看到吗？")
        } else {
            confirmDialog.setTitleText("开启蒙面模式")
            confirmDialog.setContentText("不让对方看到自己的画面吗？")
        }
        confirmDialog.setCancelText("取消")
        confirmDialog.setConfirmText("确定")
        confirmDialog.show()
    }

    /**
     * 弹 举报违规的 dialog
     */
    private fun showViolationDialog() {
        // Nothing is shown when there is no call bean or its uid is null.
        viewModel.callBean?.value?.let {
            it.uid?.let { uid ->
                violationDialog = DialogViolation(
                    uid,
                    uid,
                    null,
                    RelatedType.Related_Type_Account.ordinal,
                    ViolationFrom.Report_From_Im.ordinal
                )
                val fm = supportFragmentManager
                val transaction = fm.beginTransaction()
                // Any dialog already under this tag is removed in the same transaction, so only
                // one violation dialog is shown at a time.
                val fragment = fm.findFragmentByTag("dialog_violation")
                if (fragment != null) {
                    transaction?.remove(fragment)
                }
                violationDialog?.show(transaction, "dialog_violation")
            }
        }
    }

    /**
     * 响铃
     */
    private fun startRinging() {
        isCallActive = true
        val mode = DeviceState.getInstance().value
        // Vibrate and silent modes both vibrate. Normal and any unknown ringer mode play the
        // looping ringtone.
        when (mode) {
            AudioManager.RINGER_MODE_NORMAL -> {
                playRingtone()
            }

            AudioManager.RINGER_MODE_VIBRATE -> {
                startVibration()
            }

            AudioManager.RINGER_MODE_SILENT -> {
                startVibration()
            }

            else -> {
                playRingtone()
            }
        }
    }

    /**
     * 开启匹配
     */
    private fun startMatch() {
        matchViewModel.startMatch()
    }

    /**
     * 开启 计时, 10秒后发送 103 消息
     */
    private fun startMatchCountdown() {
        matchViewModel.startTiming()
        // 10 * 1000L posts message 103 after 10000 ms. stopMatch and stopMatchTimer remove it.
        handler.sendEmptyMessageDelayed(103, 10 * 1000L)
    }

    /**
     * 播放 铃声
     */
    private fun playRingtone() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }

        try {
            // If the player is already sounding, it is left alone and no new data source is set.
            if (mediaPlayer?.isPlaying == true) {
                return
            } else {
                val afd: AssetFileDescriptor =
                    resources.assets.openFd("weixin_sound.mp3")
                mediaPlayer?.let {
                    it.setDataSource(
                        afd.fileDescriptor,
                        afd.startOffset,
                        afd.length
                    )
                    it.isLooping = true
                    it.prepare()
                    it.start()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 播放 bgm
     */
    private fun playBackgroundMusic() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }

        try {
            // An already playing track keeps going and its volume is set back to full.
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.setVolume(1f, 1f)
                return
            } else {
                val afd: AssetFileDescriptor =
                    resources.assets.openFd("supei_music.mp3")

                mediaPlayer?.let {
                    it.setDataSource(
                        afd.fileDescriptor,
                        afd.startOffset,
                        afd.length
                    )
                    it.isLooping = true
                    it.prepare()
                    it.start()
                }

            }
            // The mute check only runs after a fresh start, because the playing branch returns
            // first.
            if (viewModel.musicMuted.value == true) {
                mediaPlayer?.setVolume(0f, 0f)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 停止 bgm 播放
     */
    private fun stopMusic() {
        // The player is stopped and released only while playing. The field is cleared either way,
        // so the next play call builds a new MediaPlayer.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
        }
        mediaPlayer = null
    }

    /**
     * 开始震动
     */
    private fun startVibration() {
        // isHangingUp is set while a vibration request is out. A second start is ignored, and
        // stopVibration only cancels after a start has set it.
        if(isHangingUp) return
        isHangingUp = true
        PermissionManager().requestPermission(
            this, Manifest.permission.VIBRATE,
            object : PermissionManager.PermissionRequstCallBack {
                override fun onGranted() {
                    val vibrator =
                        getSystemService(VIBRATOR_SERVICE) as Vibrator
                    if (vibrator.hasVibrator()) {
                        // The pattern alternates off and on: wait 500 ms, vibrate 1000 ms, pause
                        // 500 ms, vibrate 1000 ms. Repeat index 0 loops the whole 3000 ms cycle
                        // until cancel() is called.
                        val pattern = longArrayOf(500, 1000, 500, 1000)
                        vibrator.vibrate(pattern, 0)
                    }
                }

                override fun onDenied() {}
            })

    }

    /**
     * 停止 响铃
     */
    private fun stopRinging() {
        isCallActive = false
        stopMusic()
        stopVibration()
    }

    /**
     * 取消 计时
     */
    private fun cancelMatchTimeout() {
        matchViewModel.cancelTiming()
        // Removes message 111, not the 103 posted by startMatchCountdown.
        handler.removeMessages(111)
    }

    /**
     * 停止 直播service
     */
    private fun stopLiveService() {
        // Unbinding happens only on API 26 and above, and only after a connection was recorded. If
        // unbind throws, the error is logged and isConnected stays true.
        if (Build.VERSION.SDK_INT >= 26) {
            if (isConnected) {
                try {
                    val intent = Intent(AppEnv.getContext(), LivePlayerService::class.java)
                    unbindService(serviceConnection)
                    LogManager.getInstance().log("cp_activity", "stopLiveService")
                    isConnected = false
                } catch (e: Throwable) {
                    LogManager.getInstance().log("cp_activity", "stopService," + e.message)
                }
            }
        }
    }

    /**
     * 停止 所有 计时, 以及 停止 匹配
     */
    private fun stopMatch() {
        matchViewModel.stopMatch()
        handler.removeMessages(103)
        // cancelMatch runs only while matching is true. Forcing matching to false afterwards makes
        // a repeated stopMatch skip the cancel.
        if (viewModel.matching.value == true) {
            matchViewModel.cancelMatch()
        }
        viewModel.matching.value = false
    }

    /**
     * 停止 震动
     */
    private fun stopVibration() {
        // Returns early unless startVibration ran first, so stopRinging can be called whether the
        // ring used sound or vibration.
        if(!isHangingUp) return
        isHangingUp = false
        PermissionManager().requestPermission(
            this, Manifest.permission.VIBRATE,
            object : PermissionManager.PermissionRequstCallBack {
                override fun onGranted() {
                    val vibrator =
                        getSystemService(VIBRATOR_SERVICE) as Vibrator
                    if (vibrator.hasVibrator()) {
                        vibrator.cancel()
                    }
                }

                override fun onDenied() {}
            })

    }

    /**
     * 蒙面的时候, 不能切换摄像头
     */
    private fun switchCamera() {
        if (viewModel.menglian.value == true) {
            ToastUtils.showToast(AppEnv.getContext(), "蒙面中，无法切换相机~")
            return
        }
        EventManager.onEvent("1v1_fanzhuan_icon_click")
        linkManager?.switchCamera()
    }

    /**
     * 停止 匹配计时
     */
    private fun stopMatchTimer() {
        matchViewModel.stopMatch()
        handler.removeMessages(103)
    }

    /**
     * 需要预览 需要连接通道, 此时都需要先申请 权限
     */
    private fun requestPermissionAndRun(activity: Activity, needPreview: Boolean, callback: (Boolean) -> Unit) {
        PermissionManager().requestLinkPermissions(
            activity,
            object : PermissionManager.PermissionRequstCallBack {
                override fun onGranted() {
                    // The callback runs before preview starts. Preview is enabled and started only
                    // on grant, and only when needPreview is true.
                    callback(true)
                    if (needPreview) {
                        linkManager?.setPreviewEnabled(true)
                        linkManager?.startPreview()
                    }
                }

                override fun onDenied() {
                    callback(false)
                }

            })
    }

    private val clickUserListener = object : UserUtils.ClickUserListener {
        override fun onClickUser(user: UserModel) {
        }
    }


    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {}

        override fun onServiceDisconnected(name: ComponentName) {}
    }


}
