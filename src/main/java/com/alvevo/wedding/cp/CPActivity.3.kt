package com.alvevo.wedding.cp

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.bralefen.base.WeakHandler
import com.alvevo.wedding.base.CustomBottomDialog
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.cp.model.CPHeartBeatListener
import com.alvevo.wedding.cp.model.CPHeartBeatManager
import com.alvevo.wedding.cp.model.CPLinkStatus
import com.alvevo.wedding.cp.model.CPMatchViewModel
import com.alvevo.wedding.cp.model.CPViewModel
import com.alvevo.wedding.cp.model.MsgIMFirstTipBean
import com.alvevo.wedding.cp.ui.CPAudioCallView
import com.alvevo.wedding.cp.ui.CPAudioReceiveView
import com.alvevo.wedding.cp.ui.CPMatchView
import com.alvevo.wedding.cp.ui.CPMsgListAdapter
import com.alvevo.wedding.cp.ui.CPVideoCallView
import com.alvevo.wedding.cp.ui.CPVideoReceiveView
import com.alvevo.wedding.cp.ui.ICPCallView
import com.alvevo.wedding.cp.ui.ICPReceiveView
import com.alvevo.wedding.databinding.ActivityCpBinding
import com.alvevo.wedding.home.model.ActivityBannerViewModel
import com.alvevo.wedding.home.model.GlobalMatchManager
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.party.ChatMsgUtil
import com.alvevo.wedding.party.ui.ChatMsgBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.watch.ui.TCChatMsgListAdapter

class CPActivity : SnackBarActivity(), TCChatMsgListAdapter.OnItemClickListener,
    WeakHandler.IHandler {

    private lateinit var binding: ActivityCpBinding
    private lateinit var viewModel: CPViewModel
    private lateinit var matchViewModel: CPMatchViewModel
    private lateinit var bannerViewModel: ActivityBannerViewModel
    private var linkManager: CPLinkManager? = null // 连接管理者

    private var deductManager: CPDeductManager? = null // 计费管理者
    private var bottomDialog: CustomBottomDialog? = null

    private var audioReceiveView: CPAudioReceiveView? = null
    private var audioCallView: CPAudioCallView? = null
    private var videoReceiveView: CPVideoReceiveView? = null
    private var videoCallView: CPVideoCallView? = null
    private var matchView: CPMatchView? = null // 匹配中

    private var msgListAdapter: CPMsgListAdapter? = null
    private var callView: ICPCallView? = null
    private var receiveView: ICPReceiveView? = null
    private var callStarted: Boolean = false
    private var callStartTime: Long = 0
    private val handler = WeakHandler(this)
    private var from: String? = null
    private var autoFloat = false
    private var heartBeatManager =
        CPHeartBeatManager(object : CPHeartBeatListener {
            override fun getHeartBeatValue(): Int? {
                return linkManager?.getHeartBeatValue()
            }
        })

    private fun checkCallStatus() {
        viewModel.paid().setValue(false)
        if (viewModel.matching().value == true) {
            startMatchCountdown()
        } else {
            if (viewModel.callBean().value?.getLinkTicket() == null) {
                viewModel.requestLinkTicket()
            }
        }
    }

    private fun showAudioCallView() {
        binding.cpContentContainer.removeAllViews()
        if (audioCallView == null) {
            audioCallView = CPAudioCallView(this@CPActivity, callListener)
        }
        binding.cpContentContainer.addView(audioCallView!!, FrameLayout.LayoutParams(-1, -1))
        callView = audioCallView
    }

    private fun showAudioReceiveView() {
        binding.cpContentContainer.removeAllViews()
        if (audioReceiveView == null) {
            audioReceiveView = CPAudioReceiveView(this@CPActivity, receiveListener)
        }
        binding.cpContentContainer.addView(audioReceiveView!!, FrameLayout.LayoutParams(-1, -1))
        receiveView = audioReceiveView

        viewModel.onReceiveStart()
        bannerViewModel.loadBanners()
        stopMatch()
        cancelMatchTimeout()
    }

    private fun showMatchView() {
        binding.cpContentContainer.removeAllViews()
        if (matchView == null) {
            matchView = CPMatchView(this@CPActivity, matchListener)
        }
        binding.cpContentContainer.addView(matchView!!, FrameLayout.LayoutParams(-1, -1))
    }

    private fun showVideoCallView() {
        binding.cpContentContainer.removeAllViews()
        if (videoCallView == null) {
            videoCallView = CPVideoCallView(this@CPActivity, callListener)
        }
        binding.cpContentContainer.addView(videoCallView!!, FrameLayout.LayoutParams(-1, -1))
        callView = videoCallView
    }

    private fun showVideoReceiveView() {
        if (UserManager.isMale()) {
            hideVideoAvatar()
        }
        binding.cpContentContainer.removeAllViews()
        if (videoReceiveView == null) {
            videoReceiveView = CPVideoReceiveView(this@CPActivity, receiveListener)
        }
        binding.cpContentContainer.addView(videoReceiveView!!, FrameLayout.LayoutParams(-1, -1))
        receiveView = videoReceiveView

        viewModel.onReceiveStart()
        bannerViewModel.loadBanners()
        stopMatch()
        cancelMatchTimeout()
    }

    private fun handleCallStart(bean: CPCallBean) {
        when (bean.is_match()) {
            true -> {
                callStartTime = System.currentTimeMillis()
                EventManager.onEvent(
                    if (bean.isVoice()) {
                        "voice_match_call"
                    } else {
                        "video_match_call"
                    }
                )
            }
            else -> {
            }
        }
        callView?.bindCallBean(binding.cpBgView, bean)
        cancelCallTimeout()
        if (TextUtils.isEmpty(bean.getSource_sn())) {
            val isNotPaid = viewModel.paid().value != true
            if (bean.isCall()) {
                if (isNotPaid) {
                    handler.sendEmptyMessageDelayed(100, 10000)
                    handler.sendEmptyMessageDelayed(101, 60000)
                }
            } else {
                handler.sendEmptyMessageDelayed(106, 62000)
            }
            startRinging()
        } else {
            linkManager?.startLink(bean.getUid(), bean.getSource_sn()!!, !viewModel.isVoice())
        }
    }

    private fun applyCallBean(callBean: CPCallBean) {
        if (callBean.getSource_sn() == null || viewModel.getRemoteUid() == null) {
            finish()
            return
        }
        var price: Int
        if (viewModel.isVoice()) { // 音频
            binding.cpSmallVideoContainer.visibility = View.GONE
            showAudioReceiveView()

            price = callBean.getLinkTicket()?.getVoice_price() ?: 0
        } else { // 视频
            binding.cpFullVideoContainer.visibility = View.VISIBLE
            binding.cpSmallVideoContainer.visibility = View.VISIBLE

            linkManager?.enableVideo()

            showVideoReceiveView()

            price = callBean.getLinkTicket()?.getVideo_price() ?: 0
        }

        receiveView?.bindReceiveBean(binding.cpBgView, callBean)
        receiveView?.setMute(viewModel.mute?.value ?: false)
        if (receiveView is CPVideoReceiveView) {
            if (viewModel.primaryVideoState().value == true) {
                (receiveView as CPVideoReceiveView).setPrimaryVideoState(true)
            }
        }

        attachMsgListAdapter()

        addSystemTip()

        linkManager?.startLink(
            viewModel.getRemoteUid()!!,
            callBean.getSource_sn()!!,
            !viewModel.isVoice()
        )

        GlobalMatchManager.firstTipBean?.let {
            if (TextUtils.equals(it.getLink_id(), callBean.getLinkTicket()?.getTicket_id())) {
                handleFirstTip(it)
            }
        }

        if (!viewModel.isConnected()) {
            GlobalMatchManager.linkIdBean?.let { callFinishEndBean ->
                if (TextUtils.equals(
                        callFinishEndBean.getLink_id(),
                        callBean.getLinkTicket()?.getTicket_id()
                    )
                ) {
                    // 接通了
                    viewModel.setLinkStatus(CPLinkStatus.CONNECT)
                    viewModel.setLinkId(callFinishEndBean.getLink_id())
                    if (deductManager == null) {
                        deductManager = CPDeductManager(deductListener)
                    }
                    deductManager?.startDeduct(callFinishEndBean.getLink_id(), price, UserManager.isMale())
                    linkManager?.onLinkConnected(callBean.getUid())
                    if (!viewModel.isVoice()) {
                        if (viewModel.hasPrimaryVideoState()) {
                            viewModel.primaryVideoState().setValue(true)
                        } else if (viewModel.hasSecondaryVideoState()) {
                            viewModel.secondaryVideoState().setValue(true)
                        }
                    }
                    if (!TextUtils.isEmpty(viewModel.getReceiveTip())) {
                        receiveView?.showReceiveTip(viewModel.getReceiveTip())
                    }
                    if (UserManager.isMale()) {
                        heartBeatManager.start(callFinishEndBean.getLink_id())
                    }
                }
            }
        }
    }

    private fun addTimeTip(time: Long) {
        appendChatMessage(ChatMsgUtil.createTimeMsg(time))
    }

    private fun handleFirstTip(bean: MsgIMFirstTipBean) {
        viewModel.setFirstTipShown(true)
        if (UserManager.isMale()) {
            if (!TextUtils.isEmpty(bean.getMale_msg_tip())) {
                addTipMsg(bean.getMale_msg_tip()!!)
            }
        } else {
            if (!TextUtils.isEmpty(bean.getFemale_msg_tip())) {
                addTipMsg(bean.getFemale_msg_tip()!!)
            }
            bean.getFirst_income_time()?.toLong()?.let { time ->
                if (time > 0) {
                    receiveView?.showFirstIncomeTime(time)
                }
            }
        }
        bean.getFree_card_deadline()?.toLong()?.let { time ->
            if (time > 0) {
                handler.sendEmptyMessageDelayed(112, time * 1000)
            }

        }
    }

    private fun addTipMsg(tip: String) {
        appendChatMessage(ChatMsgUtil.createTipMsg(tip))
    }

    private fun addInvestTip(time: Long) {
        var type = ""
        if (viewModel.isVoice()) {
            type = ""
        } else {
            type = ""
        }
        appendChatMessage(ChatMsgUtil.createInvestTipMsg(time, type))
        EventManager.onEventWithValue("1v1_invest_tips", type)
    }

    private fun addFreeCardTip() {
        if (UserManager.isMale()) {
            var type = ""
            if (viewModel.isVoice()) {
                type = ""
            } else {
                type = ""
            }
            appendChatMessage(ChatMsgUtil.createFreeCardTipMsg(type))
        } else {
            appendChatMessage(ChatMsgUtil.createTipMsg("对方免费卡即将结束，后续将按原价扣费"))
        }
    }

    private fun addSystemTip() {
        appendChatMessage(
            ChatMsgBean(
                -202,
                null,
                MsgUtil.parseNotice(GlobalConfigService.getCpSystemNotice())
            )
        )
    }

    private fun hideVideoAvatar() {
        binding.cpVideoPlayer.stopPlay()
        binding.cpVideoAvatar.visibility = View.GONE
        binding.cpVideoPlayer.visibility = View.GONE
    }

    companion object
}
