package com.alvevo.wedding.cp

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bralefen.base.WeakHandler
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.LogManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.base.DeviceState
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.constants.ActivityConstants
import com.alvevo.wedding.contact.PayContactSuccessEvent
import com.alvevo.wedding.cp.model.CPAcceptBean
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.cp.model.CPHeartBeatListener
import com.alvevo.wedding.cp.model.CPHeartBeatManager
import com.alvevo.wedding.cp.model.CPMatchViewModel
import com.alvevo.wedding.cp.model.CPQuit
import com.alvevo.wedding.cp.model.CPViewModel
import com.alvevo.wedding.databinding.ActivityCpBinding
import com.alvevo.wedding.dispatch.model.RechargeQuitEvent
import com.alvevo.wedding.home.model.ActivityBannerSource
import com.alvevo.wedding.home.model.ActivityBannerViewModel
import com.alvevo.wedding.message2.RecommendManager
import com.alvevo.wedding.service.LivePlayerService
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.wallet.model.BalanceService
import com.alvevo.wedding.wallet.model.RechargeSuccessEvent
import com.alvevo.wedding.watch.ui.TCChatMsgListAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CPActivity : SnackBarActivity(), TCChatMsgListAdapter.OnItemClickListener, WeakHandler.IHandler {
    private lateinit var binding: ActivityCpBinding

    private lateinit var viewModel: CPViewModel
    private lateinit var matchViewModel: CPMatchViewModel
    private lateinit var bannerViewModel: ActivityBannerViewModel

    private var linkManager: CPLinkManager? = null
    private var deductManager: CPDeductManager? = null

    private val handler = WeakHandler(this)

    private var heartBeatManager = CPHeartBeatManager(object : CPHeartBeatListener {
        override fun getHeartBeatValue(): Int? = linkManager?.getLinkStatus()
    })

    private var from: String? = null
    private var isInFloatWindow: Boolean = false
    private var isReadyForCall: Boolean = false
    private var callStarted = false

    private var autoFloat : Boolean = false

    // result of binding LivePlayerService in onStop
    private var isConnected = false

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onCreate", true);
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the call out of screenshots, screen recording and non-secure displays;
        // the screen stays on for the whole call.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Set before anything else; onDestroy clears it only when the call has not moved to the
        // float window.
        ActivityConstants.setCPActivityAlive(true)
        binding = ActivityCpBinding.inflate(layoutInflater)

        viewModel = ViewModelProviders.of(this).get(CPViewModel::class.java)
        matchViewModel = ViewModelProviders.of(this).get(CPMatchViewModel::class.java)
        bannerViewModel = ViewModelProviders.of(this).get(ActivityBannerViewModel::class.java)
        bannerViewModel.requestBanners("${ActivityBannerSource.ACTIVITY_BANNER_SOURCE_IM_CALL.ordinal}")

        setContentView(binding.root)

        initLayout()

        // A true value means the call was already running; it stops the masked flag from being
        // reset from the call bean below.
        if (intent.hasExtra("key_minimize")) {
            callStarted = intent.getBooleanExtra("key_minimize", false)
        }
        viewModel.onActivityCreate()
        initData()

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBusManager.getInstance().getEventBus()
                        .isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this)
        }
        // Paired with the reset in onDestroy, which also runs only for female users.
        if (UserManager.isFemale()) {
            RecommendManager.clear()
            RecommendManager.setInCPCallPage(isInCPCallPage = true)
        }

        val callBean: CPCallBean?

        var isInputValid = true

        // Three entry modes are checked in this order: own call, matching, incoming call. An
        // intent with none of these extras finishes the activity.
        if (intent.hasExtra("key_call_bean")) {
            // call from self
            callBean = intent.getParcelableExtra("key_call_bean")
            if (callBean == null) {
                isInputValid = false
            } else {
                val isMoneyNoEnough = intent.getBooleanExtra("key_call_nomoney", false)
                viewModel.setCall(isCall = callBean.isCall)
                viewModel.setVoice(callBean.isVoice)
                // The masked flag is taken from the bean only for a video call that has not
                // started yet.
                if (!viewModel.isVoice() && !callStarted) {
                    viewModel.getMasked().value = callBean.is_masked ?: false
                }
                if (isMoneyNoEnough) {
                    viewModel.getNoMoney().value = true
                }
                viewModel.getCallBean().value = callBean
                LogManager.getInstance().log("cp_activity", "onCreate,activity:${this}, ticket_id:${callBean.linkTicket?.ticket_id}, isVoice:${callBean.isVoice}")
            }
        } else if (intent.hasExtra("key_match_voice")) {
            // match
            val isVoice = intent.getBooleanExtra("key_match_voice", false)
            viewModel.setVoice(isVoice)
            matchViewModel.setVoice(isVoice)
            if (intent.hasExtra("key_match_nomoney")) {
                viewModel.setMatchNoMoney(intent.getBooleanExtra("key_match_nomoney", false))
            }
            viewModel.getMatching().value = true
        } else if (intent.hasExtra("key_accept_bean")) {
            // call from others
            val acceptBean: CPAcceptBean? = intent.getParcelableExtra("key_accept_bean")
            if (acceptBean != null) {
                val isMaskedUse = acceptBean.is_masked ?: false
                viewModel.setAccepted(true)
                viewModel.setRoomId(acceptBean.roomId)
                viewModel.setCall(acceptBean.isCall)
                if (UserManager.isMale()) {
                    viewModel.setMaleMasked(isMaskedUse)
                } else {
                    viewModel.setFemaleMasked(isMaskedUse)
                }
                viewModel.setVoice(acceptBean.isVoice)
                // getMaskedState() must be read after setMaleMasked/setFemaleMasked above, or the
                // bean carries the old state.
                viewModel.getCallBean().value = CPCallBean(acceptBean.uid, acceptBean.nickname, acceptBean.avatar, acceptBean.isMale, acceptBean.linkTicket, acceptBean.isVoice, acceptBean.isCall, viewModel.getMaskedState(), acceptBean.source_sn)
        } else {
                // A missing accept bean counts as invalid input, like a null call bean.
                isInputValid = false
            }
        } else {
            finish()
            isInputValid = false
        }

        // The voice or video event depends on setVoice having run in the branches above.
        if (intent.hasExtra("key_from")) {
            val fromExtra = intent.getStringExtra("key_from")
            from = fromExtra
            if (fromExtra != null) {
                if (viewModel.isVoice()) {
                    EventManager.onEvent("1v1_voice_call", fromExtra)
                } else {
                    EventManager.onEvent("1v1_video_call", fromExtra)
                }
            }
        }

        // onCreate still runs to the end on invalid input; finishing happens here so the closing
        // trace is still recorded.
        if (!isInputValid) {
            finish()
        }
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onCreate", false);
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(109)
        stopLiveService()
        if (EventBusManager.getInstance().getEventBus()
                        .isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this)
        }
        DeviceState.getInstance().removeObservers(this)
        cancelCallTimeout()
        cancelRejectTimeout()
        cancelDisconnectCheck()
        cancelMatchTimers()
        // While floating, the link, deduction and heartbeat outlive this activity and the alive
        // flag stays set.
        if (!isInFloatWindow) {
            ActivityConstants.setCPActivityAlive(false)
            linkManager?.destroy()
            deductManager?.stopDeduct()

            heartBeatManager.stopHeartBeat()
        }
        viewModel.onActivityDestroy()
        if (viewModel.getMatching().value == true) {
            stopMatch()
            cancelMatchTimeout()
        }
        stopRinging()
        if (UserManager.isFemale()) {
            RecommendManager.clear()
            RecommendManager.setInCPCallPage(isInCPCallPage = false)
        }
        handler.removeMessages(108)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(rechargeEvent: RechargeSuccessEvent) {
        viewModel.getBalance().value = BalanceService.getMyBalance()
        deductManager?.onRechargeSuccess()
        // Once money is restored, a male caller that has not quit rechecks the call status.
        if (viewModel.getNoMoney().value == true) {
            viewModel.getNoMoney().value = false
            if (UserManager.isMale()) {
                if (viewModel.getQuit().value == null) {
                    checkCallStatus()
                }
            }
        }

        // An unconnected call that has not ended is resumed: restarted when autoFloat is set,
        // otherwise started fresh.
        if (!viewModel.isLinkConnected() && !viewModel.isLinkEnded()) {
            if (autoFloat){
                callListener.restartCall(false)
            }else{
                callListener.startCall()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onResume", true);
        super.onResume()
        // Returning to the foreground releases the service bound in onStop.
        stopLiveService()
        // When a float was pending, the window opens only if the permission was granted; otherwise
        // auto-minimize is turned off so the request is not repeated.
        if (isReadyForCall) {
            isReadyForCall = false
            if (CPMinimizeHelper.hasFloatPermission()) {
                showFloatWindow()
            } else {
                ToastUtils.show(AppEnv.getContext(), R.string.cp_float_refuse_permission_toast)
                PreferenceManager.setBoolean("cp_auto_minimize",false)
            }
        }
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onResume", false);
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onStart", true);
        super.onStart()
        // While floating or about to float, the link and ringing are left untouched by the
        // lifecycle.
        if (!isInFloatWindow && !isReadyForCall) {
            linkManager?.onStart()

            if (UserManager.isMale() && binding.cpVideoPlayer.visibility == View.VISIBLE) {
                binding.cpVideoPlayer.resume()
                // The closing trace is recorded before this early return so each start trace has a
                // matching end.
                ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onStart", false);
                return
            }
            // Ringing plays only while waiting on a call: not matching, not connected and not
            // ended.
            if (viewModel.getMatching().value != true && !viewModel.isLinkConnected() && !viewModel.isLinkEnded()) {
                startRinging()
            }
        }
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onStart", false);
    }

    override fun onStop() {
        super.onStop()
        if (!isInFloatWindow && !isReadyForCall) {
            linkManager?.onStop()
            if (viewModel.getMatching().value != true && !viewModel.isLinkConnected() && !viewModel.isLinkEnded()) {
                stopRinging()
            }
        }

        // A finishing activity binds no service.
        if (isFinishing) {
            return
        }
        try {
            // Only on API 26 and later. BIND_AUTO_CREATE creates the service if needed, and
            // isConnected records whether the bind succeeded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val role = UserUtils.getUserNickname()
                val intent = Intent(AppEnv.getContext(), LivePlayerService::class.java)
                intent.putExtra(LivePlayerService.KEY_NICKNAME, role)
                isConnected = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                LogManager.getInstance().log("cp_activity", " onStop")
            }
        } catch (localThrowable: Throwable) {
            LogManager.getInstance().log("cp_activity", "startForegroundService, " + localThrowable.message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(rechargeEvent: RechargeQuitEvent) {
        // A male user who quits the recharge before a link ticket exists ends the call attempt as
        // an apply failure.
        if (viewModel.getNoMoney().value == true && UserManager.isMale()) {
            val callBean = viewModel.getCallBean().value
            if (callBean?.linkTicket == null) {
                viewModel.getQuit().value = CPQuit.ApplyFailedQuit
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(paySuccess: PayContactSuccessEvent) {
        val contactId = paySuccess.uid
        val callBean = viewModel.getCallBean().value
        if (TextUtils.equals(contactId, callBean?.uid)) {
            if (UserManager.isMale()) {
                // apply changes the current card in place, and the reassignment makes LiveData
                // notify its observers of the change.
                viewModel.getUserCard().value = viewModel.getUserCard().value?.apply {
                    chat_setting?.pay_contact = true
                }
            }
        }
    }
}
