/*
 * Keeps the video and voice quick-match modes in line with the server and with a per-user saved
 * preference. Each mode has three flags: open locally, request in flight, and the state the server
 * reports. Start and cancel calls go through matchService. checkMatchStatus reads the server state
 * and restarts a mode that was saved as open but has lapsed. Every change is posted as a
 * GlobalMatchBean, whose first argument is true for voice and false for video. onStopMatch and
 * onRestartMatch pause and resume whichever modes are open locally.
 */
package com.alvevo.wedding.home.model

import android.os.Message
import com.bralefen.base.WeakHandler
import com.bralefen.env.AppEnv
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure.FailureCodeMsg
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.LogManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.cp.model.CPLinkService
import com.alvevo.wedding.cp.model.CPMatchBean
import com.alvevo.wedding.cp.model.CPMatchService
import com.alvevo.wedding.cp.model.CPMatchStatus
import com.alvevo.wedding.cp.model.CPMatchStatusBean
import com.alvevo.wedding.cp.model.MsgIMFirstTipBean
import com.alvevo.wedding.cp.model.MsgIMLinkIdBean
import com.alvevo.wedding.cp.request.CPMatchStatusRequest
import com.alvevo.wedding.user.UserManager
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener

object GlobalMatchManager : WeakHandler.IHandler {
	private val matchService = CPMatchService()
	private val linkService = CPLinkService()
	private val handler: WeakHandler = WeakHandler(this)

	/**
	 * Read once at initialisation and refreshed only by checkMatchStatus. The preference keys use
	 * whichever id was read last, so a user switch is only seen after checkMatchStatus runs.
	 */
	private var userId: String = UserUtils.getUserId()
	private var matchStatus: CPMatchStatus = CPMatchStatus.IDLE

	//视频速配
	private var videoMatchOpen: Boolean = false
	/**
	 * Guards doVideoMatch against issuing a second startMatch while one is pending. Both result
	 * callbacks clear it, so a call that never returns would block later starts until a caller
	 * resets it.
	 */
	private var videoRequesting: Boolean = false
	//服务端视频速配
	private var serverVideoMatch: Boolean = false

	//语音速配
	private var voiceMatchOpen: Boolean = false
	private var voiceRequesting: Boolean = false
	//服务端语音速配
	private var serverVoiceMatch: Boolean = false

	private var linkIdBean: MsgIMLinkIdBean? = null
	private var firstTipBean: MsgIMFirstTipBean? = null
	private var matchId: String? = null

	/** 处理handler消息回调动作 */
	override fun handleMessage(msg: Message?) {
		// Message 101 resets the current match state. onStopMatch removes any pending 101 before
		// it resets the same fields itself.
		when (msg?.what) {
			101 -> {
				matchStatus = CPMatchStatus.IDLE
				matchId = null
			}
		}
	}

	fun isVideoMatchOpen() = videoMatchOpen

	fun setVideoMatchOpen(open: Boolean) {
		this.videoMatchOpen = open
	}

	fun setVideoRequesting(requesting: Boolean) {
		this.videoRequesting = requesting
	}

	fun isVoiceMatchOpen() = voiceMatchOpen

	fun setVoiceMatchOpen(open: Boolean) {
		this.voiceMatchOpen = open
	}

	fun setVoiceRequesting(requesting: Boolean) {
		this.voiceRequesting = requesting
	}

	fun isServerVideoMatch() = serverVideoMatch

	fun setServerVideoMatch(match: Boolean) {
		this.serverVideoMatch = match
	}

	fun isServerVoiceMatch() = serverVoiceMatch

	fun setServerVoiceMatch(match: Boolean) {
		this.serverVoiceMatch = match
	}

	/**
	 * Each field the server returns is handled on its own. A null video_match or voice_match
	 * leaves that mode's server flag unchanged and posts no event for it.
	 */
	fun checkMatchStatus() {
		userId = UserUtils.getUserId()
		val engine = HttpEngineFactory.create()
		engine.setRequest(CPMatchStatusRequest())
		engine.setListener(RequestListener { _, response ->
			if (response.getData() is CPMatchStatusBean) {
				val data: CPMatchStatusBean = response.getData() as CPMatchStatusBean
				val videoMatch = data.video_match
				if (videoMatch != null) {
					setServerVideoMatch(videoMatch)
					//本地 开启了 速配，但是它没开
					if (readVideoMatchPref() && !isServerVideoMatch()) {
						doVideoMatch(false)
					}
					EventBusManager.getInstance().getEventBus().post(GlobalMatchBean(false, videoMatch))
				}
				val voiceMatch = data.voice_match
				if (voiceMatch != null) {
					setServerVoiceMatch(voiceMatch)
					//本地 开启了 速配，但是它没开
					if (readVoiceMatchPref() && !isServerVoiceMatch()) {
						doVoiceMatch(false)
					}
					EventBusManager.getInstance().getEventBus().post(GlobalMatchBean(true, voiceMatch))
				}
				LogManager.getInstance().log("global_match", "checkMatchStatus videoMatchOpen: ${data.video_match}, voiceMatchOpen:${data.voice_match}," +
						" localVideoOpen:${isVideoMatchOpen()}, localVoiceOpen:${isVoiceMatchOpen()}")
			}
		})
		engine.execute()
	}

	fun getLinkIdBean() = linkIdBean

	fun getFirstTipBean() = firstTipBean

	/**
	 * The requesting flag is cleared first. Otherwise a request left pending from before the pause
	 * would make doVideoMatch or doVoiceMatch return at once.
	 */
	fun onRestartMatch() {
		if (UserManager.isMatchDisabled()) return
		LogManager.getInstance().log("global_match", "onRestartMatch, videoMatchOpen: $videoMatchOpen, voiceMatchOpen:$voiceMatchOpen")
		if (videoMatchOpen) {
			setVideoRequesting(false)
			doVideoMatch(false)
		}
		if (voiceMatchOpen) {
			setVoiceRequesting(false)
			doVoiceMatch(false)
		}
	}

	/**
	 * Cancels on the server but leaves videoMatchOpen and voiceMatchOpen set, so onRestartMatch
	 * can resume the same modes. Passing toast as false also keeps the saved preferences intact.
	 */
	fun onStopMatch() {
		if (UserManager.isMatchDisabled()) return
		handler.removeMessages(101)
		LogManager.getInstance().log("global_match", "onStopMatch, videoMatchOpen: $videoMatchOpen, voiceMatchOpen:$voiceMatchOpen")
		if (videoMatchOpen) {
			cancelVideoMatch(false)
		}
		if (voiceMatchOpen) {
			cancelVoiceMatch(false)
		}
		matchStatus = CPMatchStatus.IDLE
		matchId = null
	}

	/**
	 * Opening does not set videoMatchOpen here; that happens only in the success callback of
	 * doVideoMatch. Closing clears the flag at once, before the cancel is sent.
	 */
	fun openVideoMatch(isOpen: Boolean) {
		LogManager.getInstance().log("global_match", "open video: $isOpen, videoMatchOpen:$videoMatchOpen")
		if (isOpen) {
			if (videoMatchOpen) {
				return
			}
			setVideoRequesting(false)
			doVideoMatch(true)
		} else {
			if (!videoMatchOpen) {
				return
			}
			setVideoMatchOpen(false)
			cancelVideoMatch(true)
			EventBusManager.getInstance().getEventBus().post(GlobalMatchBean(false, false))
		}
	}

	/**
	 * Has the same open and close flow as openVideoMatch, applied to the voice flags.
	 */
	fun openVoiceMatch(isOpen: Boolean) {
		LogManager.getInstance().log("global_match", "open voice: $isOpen")
		if (isOpen) {
			if (voiceMatchOpen) {
				return
			}
			setVoiceRequesting(false)
			doVoiceMatch(true)
		} else {
			if (!voiceMatchOpen) {
				return
			}
			setVoiceMatchOpen(false)
			cancelVoiceMatch(true)
			EventBusManager.getInstance().getEventBus().post(GlobalMatchBean(true, false))
		}
	}

	private fun saveVideoMatchPref(isOpen: Boolean) {
		// The key includes userId, so each account keeps its own choice. An unset key reads as
		// false.
		PreferenceManager.setBoolean("key_video_match_$userId", isOpen)
	}

	private fun readVideoMatchPref(): Boolean {
		return PreferenceManager.getBoolean("key_video_match_$userId", false)
	}

	private fun saveVoiceMatchPref(isOpen: Boolean) {
		PreferenceManager.setBoolean("key_voice_match_$userId", isOpen)
	}

	private fun readVoiceMatchPref(): Boolean {
		return PreferenceManager.getBoolean("key_voice_match_$userId", false)
	}

	private fun doVideoMatch(userOperation: Boolean) {
		LogManager.getInstance().log("global_match", "doVideoMatch videoMatchOpen: $videoMatchOpen, isVideoRequest:$videoRequesting")
		if (videoRequesting) {
			return
		}
		setVideoRequesting(true)
		// The first argument selects the mode; doVoiceMatch passes true for voice here.
		matchService.startMatch(false, 1,
				null, { either: Either<FailureCodeMsg, CPMatchBean> ->
			either.either({ failure: FailureCodeMsg ->
				GlobalMatchManager.setVideoRequesting(false)
				ToastUtils.showToast(AppEnv.getContext(), failure.message)
				LogManager.getInstance().log("global_match", "doVideoMatch failed, ${failure.code}")
				// Only code 100 clears a saved true preference. This stops checkMatchStatus from
				// retrying the start on every check; other failure codes keep the preference.
				if (failure.code == 100) {
					if (readVideoMatchPref()) {
						saveVideoMatchPref(false)
					}
				}
			}, { _: CPMatchBean ->
				GlobalMatchManager.setVideoRequesting(false)
				GlobalMatchManager.setServerVideoMatch(true)
				setVideoMatchOpen(true)
				EventBusManager.getInstance().getEventBus().post(GlobalMatchBean(false, true))
				LogManager.getInstance().log("global_match", "doVideoMatch success")
				// Only user-started opens show the toast and save the preference. Restarts from
				// checkMatchStatus or onRestartMatch leave both alone.
				if (userOperation) {
					ToastUtils.showToast(AppEnv.getContext(), "已开启视频速配，正在为你推荐用户，请耐心等待")
					saveVideoMatchPref(true)
				}
			})
		})
	}

	private fun cancelVideoMatch(toast: Boolean) {
		LogManager.getInstance().log("global_match", "cancelVideoMatch")
		// The server's reply is not awaited. serverVideoMatch and the event are updated locally at
		// once, so they can be out of line with the server if the cancel fails.
		matchService.cancelMatch(false)
		GlobalMatchManager.setServerVideoMatch(false)
		EventBusManager.getInstance().getEventBus().post(GlobalMatchBean(false, false))
		// The toast flag also controls whether the preference is saved as false. A pause from
		// onStopMatch therefore keeps the saved choice.
		if (toast) {
			ToastUtils.showToast(AppEnv.getContext(), "已关闭视频速配，暂不推荐用户")
			saveVideoMatchPref(false)
		}
	}

	private fun doVoiceMatch(userOperation: Boolean) {
		LogManager.getInstance().log("global_match", "doVoiceMatch voiceMatchOpen: $voiceMatchOpen, isVideoRequest:$voiceRequesting")
		if (voiceRequesting) {
			return
		}
		GlobalMatchManager.setVoiceRequesting(true)
		// Passes true to select voice mode. The in-flight guard, the code-100 rule and the
		// userOperation rule work the same as in doVideoMatch.
		matchService.startMatch(true, 1,
				null, { either: Either<FailureCodeMsg, CPMatchBean> ->
			either.either({ failure: FailureCodeMsg ->
				GlobalMatchManager.setVoiceRequesting(false)
				ToastUtils.showToast(AppEnv.getContext(), failure.message)
				LogManager.getInstance().log("global_match", "doVoiceMatch failed, ${failure.code}")
				if (failure.code == 100) {
					if (readVoiceMatchPref()) {
						saveVoiceMatchPref(false)
					}
				}
			}, { _: CPMatchBean ->
				GlobalMatchManager.setVoiceRequesting(false)
				GlobalMatchManager.setServerVoiceMatch(true)
				setVoiceMatchOpen(true)
				EventBusManager.getInstance().getEventBus().post(GlobalMatchBean(true, true))
				LogManager.getInstance().log("global_match", "doVoiceMatch success")
				if (userOperation) {
					ToastUtils.showToast(AppEnv.getContext(), "已开启语音速配，正在为你推荐用户，请耐心等待")
					saveVoiceMatchPref(true)
				}
			})
		})
	}

	private fun cancelVoiceMatch(toast: Boolean) {
		LogManager.getInstance().log("global_match", "cancelVoiceMatch")
		// Like cancelVideoMatch, it does not wait for the server's reply before clearing
		// serverVoiceMatch.
		matchService.cancelMatch(true)
		GlobalMatchManager.setServerVoiceMatch(false)
		EventBusManager.getInstance().getEventBus().post(GlobalMatchBean(true, false))
		if (toast) {
			ToastUtils.showToast(AppEnv.getContext(), "已关闭语音速配，暂不推荐用户")
			saveVoiceMatchPref(false)
		}
	}
}
