package com.alvevo.wedding.cp.ui

import com.alvevo.wedding.watch.bean.LiveBannerBean
import com.facebook.drawee.view.SimpleDraweeView
import com.alvevo.wedding.cp.model.CPCallBean

/**
 * Ringing/waiting view of a call (audio or video). Parts that only one of the two views has are
 * default members the other view leaves out.
 */
interface ICPCallView {
    fun bindCallBean(bgView: SimpleDraweeView, bean: CPCallBean)
    fun setMuted(muted: Boolean)
    fun setNickname(nickname: String)
    fun onTimeUpdate(duration: Long) {}
    fun setAvatarDesc(it: String?) {}
    fun showWaiting(show: Boolean) {}
    fun setBottomTips(tips: String?) {}
    fun showReceiveWait(isMask: Boolean) {}
    fun updateCallFee(fee: Long) {}
    fun onAccepted(isMatch: Boolean) {}
}

/** Connected-call view (audio or video). */
interface ICPReceiveView {
    fun bindTarget(view: SimpleDraweeView, targetInfo: CPCallBean)
    fun setMuted(muted: Boolean)
    fun setNickname(nickname: String)
    fun setMsgAdapter(adapter: CPMsgListAdapter?)
    fun startCallTimer(mills: Long)
    fun stopCallTimer()
    fun setDurationText(duration: String)
    fun setIncomeText(income: String?)
    fun setBanner(banners: LiveBannerBean?, type: String?)
    fun scrollToPosition(position: Int) {}
    fun setUnreadCount(count: Int) {}
    fun onStateChanged(enabled: Boolean) {}
    fun setCleanScreen(cleanScreen: Boolean) {}
}

interface CPCallListener {
    fun onSwitchCamera()
    fun onToggleMute()
    fun onBeautyClick()
    fun onAcceptClick()
    fun onAcceptTimeout()
    fun onSpeakerToggle(isSwitch: Boolean): Boolean
    fun onHangUp(isCancel: Boolean)
}

interface CPReceiveListener {
    fun onSwitchCamera()
    fun onToggleMute()
    fun onBeautyClick()
    fun onPresentClick()
    fun onMengLianClick()
    fun onMinimizeClick()
    fun onHangupClick()
    fun onLinkClick()
    fun onIncomeAnimChanged(show: Boolean)
    fun onCleanScreenClick(from: String)
    fun onReportClick()
    fun onRechargeClick()
    fun onBigEmojiClick()

    /** The audio view's share button and the video view's chat button have no action on the call screen. */
    fun onShare() {}
    fun onChatClick() {}
}

interface CPMatchListener {
    fun onMatchToggle()
    fun onMatchClose()
}

interface IncomeAnimListener {
    fun onIncomeAnimStart()
    fun onIncomeAnimEnd()
}
