package com.alvevo.wedding.cp

import android.content.ComponentName
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.bralefen.base.WeakHandler
import com.bralefen.manager.LogManager
import com.alvevo.wedding.base.CustomBottomDialog
import com.alvevo.wedding.base.DeviceState
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.cp.model.CPHeartBeatListener
import com.alvevo.wedding.cp.model.CPHeartBeatManager
import com.alvevo.wedding.cp.model.CPLinkStatus
import com.alvevo.wedding.cp.model.CPMatchStatus
import com.alvevo.wedding.cp.model.CPMatchViewModel
import com.alvevo.wedding.cp.model.CPViewModel
import com.alvevo.wedding.cp.ui.CPAudioCallView
import com.alvevo.wedding.cp.ui.CPAudioReceiveView
import com.alvevo.wedding.cp.ui.CPMatchView
import com.alvevo.wedding.cp.ui.CPVideoCallView
import com.alvevo.wedding.cp.ui.CPVideoReceiveView
import com.alvevo.wedding.cp.ui.ICPCallView
import com.alvevo.wedding.cp.ui.ICPReceiveView
import com.alvevo.wedding.databinding.ActivityCpBinding
import com.alvevo.wedding.floatwindow.CPFloatWindowManager
import com.alvevo.wedding.home.model.ActivityBannerViewModel
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.ui.DialogViolation
import com.alvevo.wedding.wallet.HalfRechargeActivity
import com.alvevo.wedding.wallet.getCallTitle
import com.alvevo.wedding.wallet.getMatchTitle
import com.alvevo.wedding.watch.ui.TCChatMsgListAdapter

/**
 * Screen for both CP matching and one-to-one voice or video calls. Almost all behaviour is driven
 * by the LiveData observers registered in initData.
 */
class CPActivity : SnackBarActivity(), TCChatMsgListAdapter.OnItemClickListener, WeakHandler.IHandler {
    companion object {
        private const val TAG: String = "cp_activity"
    }

    private lateinit var binding: ActivityCpBinding
    private lateinit var viewModel: CPViewModel
    private lateinit var matchViewModel: CPMatchViewModel
    private lateinit var bannerViewModel: ActivityBannerViewModel

    private var linkManager: CPLinkManager? = null

    private var sourceSn: String? = null

    private var isActiveSearch = false

    private var bottomDialog: CustomBottomDialog? = null

    private var violationDialog: DialogViolation? = null

    private var isMatchingState = false

    private var mediaPlayer: MediaPlayer? = null

    private var autoFloat = false

    private var callView: ICPCallView? = null

    private var receiveView: ICPReceiveView? = null

    private var audioCallView: CPAudioCallView? = null

    private var audioReceiveView: CPAudioReceiveView? = null

    private var videoCallView: CPVideoCallView? = null

    private var isCallStarted = false

    private var isCallReady = false

    private var isMatchMode = false

    private var startTime = 0L

    private val handler = WeakHandler(this)

    /**
     * This is a var because a call restored from the float window swaps in that window's manager.
     * Link state is read lazily, so it is null until linkManager is set.
     */
    private var heartBeatManager = CPHeartBeatManager(object : CPHeartBeatListener {
        override fun getLinkState(): Int? {
            return linkManager?.getLinkState()
        }
    })

    private val clickUserListener = object {}

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    private fun initData() {
        viewModel.callBean.observe(this, Observer { bean ->
            if (bean == null) {
                return@Observer
            }
            // While matching, only INVITE accepts the match, and only after permissions are
            // granted. ACCEPT only checks permissions. A denial in either state closes the screen.
            // The camera is requested only for video.
            if (viewModel.matching.value == true) {
                if (matchViewModel.matchStatus.value == CPMatchStatus.INVITE) {
                    invokeRequestPermission(this, !bean.isVoice) {
                        if (it) {
                            viewModel.acceptMatch()
                        } else {
                            finish()
                        }
                    }
                } else if (matchViewModel.matchStatus.value == CPMatchStatus.ACCEPT) {
                    invokeRequestPermission(this, !bean.isVoice) {
                        if (!it) {
                            finish()
                        }
                    }
                }
            } else {
                // When the call was already running, state is taken over from the float window
                // wrapper. Its deduct and heartbeat managers replace this screen's own, so billing
                // and heartbeat carry on, and the deduct listener is re-pointed here. If there is
                // no wrapper, nothing is restored.
                if (isCallStarted) {
                    CPFloatWindowManager.getFloatWrapper()?.let { wrapper ->
                        deductManager = wrapper.deductManager
                        heartBeatManager = wrapper.heartBeatManager
                        viewModel.updateLinkStatus(CPLinkStatus.CONNECT)
                        viewModel.restoreLinkInfo(wrapper.linkInfo)
                        CPFloatWindowManager.dismissFloatWindow()
                        deductManager?.setListener(deductListener)
                        if (bean.isVoice) {
                            binding.cpFullVideoContainer.visibility = View.GONE
                            binding.cpSmallVideoContainer.visibility = View.GONE
                            invokeResetLink()
                        } else {
                            binding.cpFullVideoContainer.visibility = View.VISIBLE
                            binding.cpSmallVideoContainer.visibility = View.VISIBLE
                            invokeHandleAction()
                        }
                        linkManager?.restoreLink(bean.uid, wrapper.channelId, wrapper.linkToken, !bean.isVoice)
                        // Writing these LiveData values also fires the mute and speaker observers
                        // below. The receive view is then updated directly as well.
                        viewModel.muteState.value = wrapper.muted
                        viewModel.speakerState.value = wrapper.speakerOn
                        receiveView?.bindCall(binding.cpBgView, bean)
                        receiveView?.updateMute(wrapper.muted)
                        receiveView?.updateSpeaker(wrapper.speakerOn)
                        if (receiveView is CPVideoReceiveView && viewModel.videoState.value == true) {
                            (receiveView as CPVideoReceiveView).updateVideoState(true)
                        }
                        bindMsgListAdapter()
                        refreshCallState()
                        if (!bean.isVoice) {
                            linkManager?.setVideoEnabled(true)
                        }
                    }

                    // This runs whether or not a wrapper was found.
                    setVideoPlaying(false)
                } else {
                    // For an incoming call the video containers are shown before the permission
                    // prompt. The call is handled only once permissions are granted.
                    if (viewModel.isIncoming()) {
                        if (viewModel.isVoice()) {
                            binding.cpSmallVideoContainer.visibility = View.GONE
                        } else {
                            binding.cpFullVideoContainer.visibility = View.VISIBLE
                            binding.cpSmallVideoContainer.visibility = View.VISIBLE
                        }
                        invokeRequestPermission(this, !bean.isVoice) {
                            if (it) {
                                handleCallBean(bean)
                            } else {
                                finish()
                            }
                        }
                    } else {
                        if (bean.isVoice) {
                            invokeLinkCleanup()
                            binding.cpFullVideoContainer.visibility = View.GONE
                        } else {
                            binding.cpFullVideoContainer.visibility = View.VISIBLE
                            invokeCallAction()
                            // Only male callers on a video call get the partner's media and mini
                            // card.
                            if (UserManager.isMale()) {
                                invokeShowPartnerMedia(bean.avatar, bean.video, bean.isMale)
                                viewModel.loadPartnerCard()
                            }
                        }
                        invokeRequestPermission(this, !bean.isVoice) {
                            if (it) {
                                invokeHandleCall(bean)
                            } else {
                                finish()
                            }
                        }
                    }
                }
            }
            // Reached for every non-null bean, whichever branch ran above.
            viewModel.markCallInitialized()
        })

        viewModel.matching.observe(this, Observer { isMatching ->
            if (isMatching) {
                showMatchView()
                matchView?.bindMatch(binding.cpBgView, matchViewModel.isActiveSearch())
                viewModel.mediaSilent.value = CPMatchView.defaultMediaSilent()
                // With too little balance, message 110 is posted after 2000 ms in place of the
                // match countdown. invokeStartMatch runs in both cases.
                if (viewModel.isBalanceInsufficient()) {
                    handler.sendEmptyMessageDelayed(110, 2000)
                    val buttonName = if (viewModel.isVoice()) "voice_match_wait" else "video_match_wait"
                    EventManager.reportEvent(buttonName, "余额不足")
                } else {
                    invokeStartMatchCountdown()
                    val buttonName = if (viewModel.isVoice()) "voice_match_wait" else "video_match_wait"
                    EventManager.reportEvent(buttonName, "匹配中")
                    if (!matchViewModel.isActiveSearch() && UserManager.isMale()) {
                        viewModel.loadPartnerCard()
                    }
                }
                invokeStartMatch()
            }
        })

        viewModel.muteState.observe(this, Observer {
            if (viewModel.isReceiver()) {
                receiveView?.updateMute(it)
            } else {
                callView?.updateMute(it)
            }
        })

        // Speaker changes are forwarded only to the receive view.
        viewModel.speakerState.observe(this, Observer {
            if (viewModel.isReceiver()) {
                receiveView?.updateSpeaker(it)
            }
        })

        viewModel.needRecharge.observe(this, Observer {
            if (it) {
                HalfRechargeActivity.start(
                    this,
                    sourceSn ?: "通话界面_接听",
                    viewModel.isVoice().getCallTitle(),
                    false,
                    true
                )
            }
        })

        viewModel.videoState.observe(this, Observer {
            if (viewModel.isReceiver() && receiveView is CPVideoReceiveView) {
                (receiveView as CPVideoReceiveView).updateVideoState(it)
            }
        })

        // A male receiver outside matching gets his mic muted. He is sent to feedback only if a
        // ticket id exists. Every quit then stops ringing, releases the link and finishes.
        viewModel.quit.observe(this, Observer { quit ->
            if (UserManager.isMale() && viewModel.isReceiver() && !isMatchingState) {
                viewModel.callBean.value?.let { bean ->
                    setMicMuted(true)

                    if (viewModel.callBean.value?.linkTicket?.ticket_id != null) {
                        CPFeedbackActivity.start(
                            this@CPActivity,
                            bean.uid,
                            viewModel.callBean.value?.linkTicket?.ticket_id!!,
                            bean.isVoice
                        )
                    }
                }
            }
            LogManager.getInstance().log(TAG, "quit type: $quit")
            invokeStopRinging()
            linkManager?.release()
            finish()
        })

        matchViewModel.also {
            it.matchResult.observe(this, Observer { result ->
                result.bean?.let { matchBean ->
                    matchView?.updateMatch(matchBean)
                }
                // Result code 129 for a male user opens recharge and finishes. No further poll is
                // scheduled on that path.
                if (result.code == 129 && UserManager.isMale()) {
                    HalfRechargeActivity.start(
                        this,
                        "通话界面_接听",
                        viewModel.isVoice().getMatchTitle()
                    )
                    finish()
                } else {
                    // frequency is in seconds and only values above 1 change the poll interval;
                    // for example, 3 gives 3000 ms. A missing value, 0 or 1 keeps the previous
                    // interval.
                    val delayTime = result.bean?.frequency ?: 0L
                    if (delayTime > 1) {
                        matchViewModel.setPollInterval(delayTime * 1000)
                    }
                    // Removing before posting keeps at most one pending poll message.
                    handler.removeMessages(102)
                    handler.sendEmptyMessageDelayed(
                        102,
                        matchViewModel.getPollInterval()
                    )
                }
            })

            it.fakeUsers.observe(this, Observer { list ->
                list?.let { fakeUserList ->
                    matchView?.updateFakeUsers(fakeUserList)
                }
                // The fake user list is refreshed every 5000 ms, with only one pending message at
                // a time.
                handler.removeMessages(111)
                handler.sendEmptyMessageDelayed(
                    111,
                    5000
                )
            })
        }

        viewModel.miniCardResult.observe(this, Observer {
            // Failed mini card loads are ignored.
            it.either({ }) { bean ->
                viewModel.miniCard.value = bean
            }
        })

        viewModel.miniCard.observe(this, Observer {
            // A null bean also passes the voice check. Media is shown only while the avatar is
            // visible and the player is hidden, so an already playing video is not restarted.
            if (UserManager.isMale() && viewModel.callBean.value?.isVoice != true
                && !TextUtils.isEmpty(it.video) && binding.cpVideoAvatar.visibility == View.VISIBLE && binding.cpVideoPlayer.visibility == View.GONE
            ) {
                invokeShowPartnerMedia(it.avatar, it.video, it.isMale)
            }
            // 更新昵称
            val mineNickname = viewModel.callBean.value?.nickname
            // The bean is changed in place without reposting callBean, so the callBean observer
            // does not run again for a nickname change.
            if (it.nickname != null && !TextUtils.equals(it.nickname, mineNickname)) {
                viewModel.callBean.value?.nickname = it.nickname
                callView?.updateNickname(it.nickname!!)
                receiveView?.updateNickname(it.nickname!!)
            }
        })

        viewModel.mediaSilent.observe(this, Observer {
            matchView?.updateMediaSilent(it)
            if (it) {
                silenceMedia()
            } else {
                invokePlayBackgroundMusic()
            }
        })

        bannerViewModel.banner.observe(this, Observer {
            receiveView?.showBanner(it, sourceSn)
        })

        DeviceState.getState().observe(this, Observer {
            // Device state changes are ignored until isCallReady is set. States 0 and 1 stop music
            // and vibrate, state 2 rings, and any other state does nothing.
            if (isCallReady) {
                when (it) {
                    0 -> {
                        invokeStopMusic()
                        invokeStartVibration()
                    }

                    1 -> {
                        invokeStopMusic()
                        invokeStartVibration()
                    }

                    2 -> {
                        invokePlayRingtone()
                        invokeStopVibration()
                    }

                    else -> {}
                }
            }
        })

        viewModel.elapsedTime.observe(this, Observer {
            // Null elapsed times are skipped.
            if (it != null) {
                callView?.updateTime(it)
                matchView?.updateTime(it)
            }
        })

        viewModel.linkStatus.observe(this, Observer {
            // Only ACCEPT reaches the call view; other link states are ignored here.
            if (it == CPLinkStatus.ACCEPT)
                callView?.onAccepted(isMatchMode)
        })
    }

}
