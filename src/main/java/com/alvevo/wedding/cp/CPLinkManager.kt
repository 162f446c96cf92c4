/*
 * Keeps one audio/video room session and drives it from the call screen. CPLinkCore holds the
 * room, the remote user and a state that climbs from idle through entering and in-room to playing.
 * It reports room entry, room exit and remote arrival to whichever listeners are attached.
 * CPLinkManager attaches itself as those listeners, places video views in the screen's containers
 * and forwards events to its CPLinkListener. bind can hand a running core to a new manager, and
 * detach leaves the core running, while release or destroy exits the room. applyAvoidanceRect
 * clamps a view's translation to a rectangle.
 */
package com.alvevo.wedding.cp

import android.app.Activity
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alvevo.lover.R
import com.alvevo.wedding.cp.model.CPViewModel
import com.bralefen.video_render.tencent.TCloudListener
import com.bralefen.video_render.tencent.TRTCCallback
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics
import java.util.ArrayList

/**
 * One audio/video room session on the TRTC stand-in: it keeps the room, local and remote state and
 * reports through the app's [TCloudListener] / [TRTCCallback] as the engine does. It outlives the
 * call screen while the call sits in the float window.
 */
class CPLinkCore {
    private val handler = Handler(Looper.getMainLooper())
    var cloudListener: TCloudListener? = null
    var callback: TRTCCallback? = null
    var roomId: String? = null
        private set
    var remoteUid: String? = null
        private set
    /**
     * Checks use >= STATE_IN_ROOM, so the state constants must stay in increasing order.
     */
    var state = STATE_IDLE
        private set
    var isVideo = false
    var audioMuted = false
    var videoMuted = false
    var frontCamera = true
    var localView: TXCloudVideoView? = null
    var remoteView: TXCloudVideoView? = null

    fun enterRoom(roomId: String, isVideo: Boolean) {
        // isVideo is updated even when the call returns early below.
        this.isVideo = isVideo
        // Entering the room already in progress does nothing; a different room id replaces the
        // current one from any state.
        if (state != STATE_IDLE && this.roomId == roomId) return
        this.roomId = roomId
        state = STATE_ENTERING
        // Entry completes on a later main-loop turn. The check drops stale posts: enter A then B
        // before the posts run, and only B's post reports entry.
        handler.post {
            if (state == STATE_ENTERING && this.roomId == roomId) {
                state = STATE_IN_ROOM
                cloudListener?.onRoomEntered()
            }
        }
    }

    fun startRemoteView(uid: String, view: TXCloudVideoView?) {
        // The view is stored before the early return, so a repeat call still swaps in the new
        // view.
        remoteView = view
        if (remoteUid == uid && state == STATE_PLAYING) return
        remoteUid = uid
        // Before the room is entered only the uid is kept, and onRoomEntered in the manager plays
        // it later.
        if (state >= STATE_IN_ROOM) {
            state = STATE_PLAYING
            callback?.onCustomEvent(EVENT_REMOTE_ENTER, 1)
        }
    }

    fun exitRoom() {
        // Makes exit idempotent, so listeners hear onRoomExited once per session.
        if (state == STATE_IDLE) return
        state = STATE_IDLE
        roomId = null
        remoteUid = null
        localView = null
        remoteView = null
        cloudListener?.onRoomExited()
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_ENTERING = 1
        const val STATE_IN_ROOM = 2
        const val STATE_PLAYING = 3
        const val EVENT_REMOTE_ENTER = "remote_user_enter"
        const val EVENT_REMOTE_LEAVE = "remote_user_leave"
    }
}

/**
 * Drives the call's [CPLinkCore] for the call screen: local preview in the small window, remote
 * picture full screen, mute, camera and private mode; room events go to the [CPLinkListener].
 */
class CPLinkManager(private val root: View, private val viewModel: CPViewModel) : TCloudListener, TRTCCallback {
    /**
     * Replaced when bind receives an existing core.
     */
    private var core = CPLinkCore()
    private var listener: CPLinkListener? = null
    private var previewEnabled = false

    fun bind(linkCore: CPLinkCore?, activity: Activity, listener: CPLinkListener) {
        if (linkCore != null) core = linkCore
        this.listener = listener
        core.cloudListener = this
        core.callback = this
    }

    fun getLinkCore(): CPLinkCore = core

    /** Stops reporting to this screen; the core itself keeps running (float window). */
    fun detach() {
        core.cloudListener = null
        core.callback = null
        listener = null
    }

    /**
     * True for both the in-room and playing states.
     */
    fun isLinked(): Boolean = core.state >= CPLinkCore.STATE_IN_ROOM

    fun getLinkStatus(): Int? = core.state

    fun setPrivateMode(private: Boolean) {
        core.videoMuted = private
        core.localView?.visibility = if (private) View.INVISIBLE else View.VISIBLE
    }

    fun switchCamera() {
        core.frontCamera = !core.frontCamera
    }

    fun setPreviewEnabled(enabled: Boolean) {
        previewEnabled = enabled
    }

    fun startPreview() {
        // Runs when preview was enabled or the call is video. attachVideoView reuses a view
        // already in the container.
        if (!previewEnabled && !core.isVideo) return
        core.localView = attachVideoView(R.id.cp_small_video_container)
    }

    fun enableVideo() {
        setVideoEnabled(true)
    }

    fun setVideoEnabled(enabled: Boolean) {
        core.isVideo = enabled
        if (enabled) startPreview()
    }

    fun startLink(uid: String, sn: String, isVideo: Boolean) {
        core.enterRoom(sn, isVideo)
        if (isVideo) startPreview()
    }

    fun joinLink(operatorId: String, sn: String?, isVideo: Boolean) {
        // Falls back to the core's current room; with neither room, nothing happens.
        val room = sn ?: core.roomId ?: return
        core.enterRoom(room, isVideo)
        if (isVideo) startPreview()
    }

    fun restoreLink(uid: String, channelId: String?, linkToken: String?, isVideo: Boolean) {
        core.isVideo = isVideo
        // A null channelId keeps whatever room the core is already in.
        if (channelId != null) core.enterRoom(channelId, isVideo)
        if (isVideo) startPreview()
        startPlay(uid)
    }

    fun onLinkConnected(uid: String) {
        startPlay(uid)
    }

    fun startPlay(uid: String) {
        // Voice calls pass no view, so only the remote uid, and the state once in the room,
        // change.
        core.startRemoteView(uid, if (core.isVideo) attachVideoView(R.id.cp_full_video_container) else null)
    }

    fun setMuted(muted: Boolean) {
        core.audioMuted = muted
    }

    fun release() {
        core.exitRoom()
    }

    fun destroy() {
        release()
        // Exits first, so onRoomExited still reaches this manager before the listeners are
        // cleared.
        detach()
    }

    fun onStart() {
        // Restores the local preview according to private mode; onStop hides it unconditionally.
        core.localView?.visibility = if (core.videoMuted) View.INVISIBLE else View.VISIBLE
    }

    fun onStop() {
        core.localView?.visibility = View.INVISIBLE
    }

    private fun attachVideoView(containerId: Int): TXCloudVideoView? {
        // A missing container gives null. The first TXCloudVideoView already inside is reused, so
        // repeated calls never stack views.
        val container = root.findViewById<ViewGroup>(containerId) ?: return null
        (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<TXCloudVideoView>()
            .firstOrNull()?.let { return it }
        val view = TXCloudVideoView(root.context)
        // -1 is MATCH_PARENT for both width and height.
        container.addView(view, FrameLayout.LayoutParams(-1, -1))
        return view
    }

    override fun onError(errCode: Int, msg: String?) {
        listener?.onRoomError(errCode, msg)
    }

    override fun onNotifyEvent(eventId: Int, eventMsg: String?, extInfo: android.os.Bundle?) {
    }

    override fun onRoomEntered() {
        listener?.onEnterRoomSuccess()
        // Plays a remote uid that was recorded while the room was still being entered.
        core.remoteUid?.let { startPlay(it) }
    }

    override fun onRoomExited() {
    }

    override fun onStatistics(statistics: TRTCStatistics?) {
    }

    override fun onUserVoiceVolume(params: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?) {
    }

    override fun onCallback(code: Int, msg: String) {
        listener?.onRoomError(code, msg)
    }

    override fun onCustomEvent(eventId: String, value: Int) {
        when (eventId) {
            CPLinkCore.EVENT_REMOTE_ENTER -> listener?.onLinkConnected()
            // A remote leave is reported as room error 1, with the remote uid as the message.
            CPLinkCore.EVENT_REMOTE_LEAVE -> listener?.onRoomError(1, core.remoteUid)
        }
    }
}

/** Keeps this (draggable small video) view inside [rect] of its parent. */
fun View.applyAvoidanceRect(rect: Rect) {
    // Limits are offsets from the view's layout position. For example, left 100, width 50 and a
    // rect from 0 to 300 give the range -100 to 150.
    val maxX = (rect.right - width - left).toFloat()
    val maxY = (rect.bottom - height - top).toFloat()
    // maxOf keeps the range valid when the view is wider than the rect; the view then pins to the
    // rect's left edge.
    translationX = translationX.coerceIn((rect.left - left).toFloat(), maxOf(maxX, (rect.left - left).toFloat()))
    translationY = translationY.coerceIn((rect.top - top).toFloat(), maxOf(maxY, (rect.top - top).toFloat()))
}
