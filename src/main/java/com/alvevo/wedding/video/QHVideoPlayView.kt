package com.alvevo.wedding.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.bralefen.manager.LogManager

/**
 * Plays one video (url) in a TextureView. start plays it from the beginning (or as soon as the
 * surface is ready), pause/resume hold and go on, stop ends it. A tap pauses or resumes unless the
 * controller is hidden.
 */
class QHVideoPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), TextureView.SurfaceTextureListener {

    private val textureView = TextureView(context)
    private var surface: Surface? = null
    private var player: MediaPlayer? = null
    private var url: String? = null
    private var listener: WDVideoListener? = null
    private var mute = false
    private var looping = false
    private var controllerEnabled = true
    private var pendingStart = false
    private var prepared = false
    private val progressTask = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (p.isPlaying) listener?.onProgress(p.currentPosition, p.duration)
            postDelayed(this, 500)
        }
    }

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        textureView.surfaceTextureListener = this
        setOnClickListener {
            if (!controllerEnabled) return@setOnClickListener
            if (isPlaying()) pause() else resume()
        }
    }

    fun setVideoUrl(url: String) {
        if (this.url != url) release()
        this.url = url
    }

    fun setVideoListener(listener: WDVideoListener?) {
        this.listener = listener
    }

    fun setMute(mute: Boolean) {
        this.mute = mute
        val volume = if (mute) 0f else 1f
        player?.setVolume(volume, volume)
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
        player?.isLooping = looping
    }

    fun hideController() {
        controllerEnabled = false
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun start() {
        val s = surface
        val u = url
        if (s == null || u == null) {
            pendingStart = u != null
            return
        }
        pendingStart = false
        release()
        try {
            val p = MediaPlayer()
            player = p
            p.setSurface(s)
            p.setDataSource(u)
            p.isLooping = looping
            setMute(mute)
            p.setOnPreparedListener {
                prepared = true
                it.start()
                listener?.onStart()
                removeCallbacks(progressTask)
                post(progressTask)
            }
            p.setOnCompletionListener { if (!looping) listener?.onStop() }
            p.setOnErrorListener { _, what, extra ->
                LogManager.getInstance().log("video", "play error $what/$extra: $u")
                release()
                listener?.onStop()
                true
            }
            p.prepareAsync()
        } catch (e: Exception) {
            LogManager.getInstance().logException("video", e)
            release()
        }
    }

    fun pause() {
        val p = player ?: return
        if (p.isPlaying) {
            p.pause()
            listener?.onPause()
        }
    }

    fun resume() {
        val p = player
        if (p == null) {
            start()
        } else if (prepared && !p.isPlaying) {
            p.start()
            listener?.onStart()
        }
    }

    fun stop() {
        if (player != null) {
            release()
            listener?.onStop()
        }
        pendingStart = false
    }

    private fun release() {
        removeCallbacks(progressTask)
        player?.let {
            try {
                it.reset()
                it.release()
            } catch (e: Exception) {
                LogManager.getInstance().logException("video", e)
            }
        }
        player = null
        prepared = false
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        if (pendingStart) start()
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        release()
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }
}
