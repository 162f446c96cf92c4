/*
 * Plays one audio path at a time through a lazily created MediaPlayer. It prepares asynchronously
 * and, once preparation finishes, starts playback with looping set by the constructor flag.
 * Callers follow progress through the three optional listener fields, which the player's own
 * callbacks forward to. A failed setup reports both an error and a completion. stopAudio acts only
 * on the path most recently given to playAudio.
 */
package com.alvevo.wedding.message2

import android.media.MediaPlayer
import android.text.TextUtils
import com.bralefen.env.AppEnv
import com.bralefen.manager.LogManager
import com.bralefen.utils.ToastUtils

class IMAudioPlayer(private val looping: Boolean = false) {

    private val mediaPlayer: MediaPlayer by lazy {
        MediaPlayer().apply {
            setOnCompletionListener { mp ->
                completionListener?.onCompletion(mp)
            }

            // Returning false lets MediaPlayer also call the completion listener after the error.
            setOnErrorListener { mp, what, extra ->
                errorListener?.onError(mp, what, extra)
                LogManager.getInstance().log("im_audio", "media player error, what:$what, extra:$extra")
                false
            }

            setOnPreparedListener { mp ->
                preparedListener?.onPrepared(mp)

                // A failure to start is forwarded as error (-1, -1), shown as a toast, and logged.
                try {
                    mediaPlayer.start()
                    mediaPlayer.isLooping = looping
                } catch (e: Exception) {
                    errorListener?.onError(mp, -1, -1)
                    ToastUtils.showToast(AppEnv.getContext(), "准备播放失败")
                    LogManager.getInstance().log("im_audio", "media player onPrepared" + e.message)
                }
            }
        }
    }

    private var currentPath: String = ""
    var preparedListener: MediaPlayer.OnPreparedListener? = null
    var completionListener: MediaPlayer.OnCompletionListener? = null
    var errorListener: MediaPlayer.OnErrorListener? = null

    fun playAudio(path: String?) {
        // A null or empty path resets the player and signals completion at once, leaving
        // currentPath unchanged.
        if (path == null || path.isEmpty()) {
            mediaPlayer.reset()
            completionListener?.onCompletion(mediaPlayer)
            return
        }

        this.currentPath = path

        try {
            // reset returns the player to the idle state that setDataSource needs, whether it was
            // playing, stopped or fresh.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            errorListener?.onError(mediaPlayer, -1, -1)
            completionListener?.onCompletion(mediaPlayer)
            ToastUtils.showToast(AppEnv.getContext(), "播放失败")
            LogManager.getInstance().log("im_audio", "playAudio exception: " + e.message)
        }
    }

    fun release2() {
        mediaPlayer.release()
    }

    @JvmOverloads
    fun stopAudio(path: String) {
        // Only the last path passed to playAudio can be stopped, so a stop request for another
        // item is ignored.
        if (path != currentPath || TextUtils.isEmpty(path)) {
            return
        }

        try {
            mediaPlayer.stop()
            mediaPlayer.reset()
        } catch (e: Exception) {
            LogManager.getInstance().log("im_audio", "stopAudio exception: " + e.message)
        }
    }

    companion object
}
