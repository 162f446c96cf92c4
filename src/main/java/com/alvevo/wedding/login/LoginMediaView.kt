/*
 * Plays a looping login animation video on a SurfaceView, tying the MediaPlayer's life to the
 * surface callbacks. surfaceCreated stores the holder and starts playback, surfaceChanged starts
 * it again, and surfaceDestroyed tears the player down. startPlay builds one player per surface
 * and reuses it while it exists. The released and hasError flags stop the completion listener from
 * looping again after an outside release or a playback error. An error is also reported once to
 * the failed listener.
 */
package com.alvevo.wedding.login

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.bralefen.manager.LogManager
import com.bralefen.utils.LivingLog
import com.alvevo.lover.R

class LoginMediaView(context: Context, attrs: AttributeSet?) :
    SurfaceView(context, attrs) {

    private var surfaceHolder: SurfaceHolder? = null

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Set only by releasePlayer; a true value from an outside call keeps the completion listener
     * from restarting playback.
     */
    private var released: Boolean = false

    private var failedListener: LoginMediaFailedListener? = null

    /**
     * Set by the error listener and cleared nowhere in this class, so after one error the video
     * never loops again on this view.
     */
    private var hasError = false

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            LivingLog.e(TAG, "surfaceChanged, holder:$holder, format:$format, w:$width, h:$height")
            // With a player already present, this only calls start() again on it, so repeated size
            // changes do not create new players.
            startPlay()
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            LivingLog.e(TAG, "surfaceCreated, holder:$holder")
            // The holder must be stored before startPlay, whose first check returns early while it
            // is null.
            this@LoginMediaView.surfaceHolder = holder
            startPlay()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            LivingLog.e(TAG, "surfaceDestroyed, holder:$holder")
            // Passes false, so released stays false and a later surfaceCreated can build a fresh
            // player, since releasePlayer nulls the current one.
            releasePlayer(false)
        }
    }

    init {
        holder.addCallback(surfaceCallback)
    }

    private fun startPlay() {
        if (this@LoginMediaView.surfaceHolder == null) {
            return
        }
        // Reuse path: resumes the existing player instead of creating a second one on the same
        // surface; a failure is logged and swallowed.
        if (this@LoginMediaView.mediaPlayer != null) {
            LivingLog.e(TAG, "restart")
            try {
                this@LoginMediaView.mediaPlayer?.start()
            } catch (e: Exception) {
                LogManager.getInstance().logException(TAG, e)
            }
            return
        }

        // MediaPlayer.create returns null when it fails to set up the player, in which case the
        // let block is skipped, nothing plays and the failed listener is not called.
        mediaPlayer = MediaPlayer.create(context, R.raw.login_animatie)
        mediaPlayer?.let {
            it.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // Loop the animation unless the view was released or playback failed
            it.setOnCompletionListener { mp ->
                if (!released && !hasError) {
                    try {
                        mp.start()
                    } catch (e: Exception) {
                        LogManager.getInstance().logException(TAG, e)
                    }
                }
            }
            it.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
                    hasError = true
                    LogManager.getInstance().logMessage(TAG, "videoerror, $what, $extra")
                    failedListener?.onFailed()
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener for it.
                    return true
                }
            })
            // The display is attached before start() so the decoded frames go to this view's
            // surface.
            it.setDisplay(surfaceHolder)
            it.start()
        }
    }

    /**
     * The inner finally makes release() run even if stop() or reset() throws; any exception is
     * then logged by the outer catch, and mediaPlayer is nulled in every case so startPlay creates
     * a new player next time.
     */
    fun releasePlayer(release: Boolean) {
        this.released = release
        try {
            mediaPlayer?.apply {
                try {
                    setDisplay(null)
                    stop()
                    reset()
                } finally {
                    release()
                }
            }
        } catch (e: Exception) {
            LogManager.getInstance().logException(TAG, e)
        }
        mediaPlayer = null
    }

    /**
     * Stores a single listener; a later call replaces the earlier one, and it is called from the
     * player's error callback.
     */
    fun setFailedListener(failedListener: LoginMediaFailedListener) {
        this.failedListener = failedListener
    }

    companion object {
        private const val TAG = "LoginMediaView"
    }
}
