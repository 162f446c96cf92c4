/*
 * Records a voice greeting with the microphone into a cache file and uploads it Base64-encoded
 * with its length in milliseconds. A tap on the dialog's only view starts or stops the recording,
 * depending on whether a recorder exists. A successful upload posts GreetRefreshData on the event
 * bus, and a failed one shows the server's message. Closing the dialog releases any recorder that
 * is still running and deletes the file.
 */
package com.alvevo.wedding.setting.view

import android.media.MediaRecorder
import android.os.Bundle
import android.os.SystemClock
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.setting.model.CupidExtendInfoBean
import com.alvevo.wedding.setting.model.GreetRefreshData
import com.alvevo.wedding.user.request.UserActionRequest
import com.jujubyte.lib.net.HttpEngineFactory
import java.io.File

/** Records a voice greeting (tap to start, tap to stop) and saves it to the greeting library. */
class CustomAudioDialogFragment : DialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): CustomAudioDialogFragment = CustomAudioDialogFragment()
    }

    /**
     * Non-null only while recording; the click handler uses it to choose between start and stop.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Replaced on each start, so only the latest recording is uploaded or deleted.
     */
    private var file: File? = null
    /**
     * Elapsed-realtime of the start, so the duration is not affected by wall-clock changes.
     */
    private var startTime = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = "点击开始录音"
            gravity = Gravity.CENTER
            setPadding(0, 80, 0, 80)
            setOnClickListener {
                if (recorder == null) {
                    start()
                    text = "录音中，点击结束"
                } else {
                    stop()
                }
            }
        }

    private fun start() {
        val output = File(requireContext().cacheDir, "greet_${System.currentTimeMillis()}.aac")
        file = output
        // MediaRecorder needs this order: source, then format, then encoder and output, then
        // prepare before start.
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(output.absolutePath)
            prepare()
            start()
        }
        // Set after recording has begun, so setup time is not counted in the duration.
        startTime = SystemClock.elapsedRealtime()
    }

    private fun stop() {
        // Measured before stopping the recorder, so release time is not counted.
        val duration = SystemClock.elapsedRealtime() - startTime
        recorder?.run {
            stop()
            release()
        }
        recorder = null
        // A recording of 800 ms, for example, is discarded without an upload and the dialog
        // closes; dismissing leads to onDestroyView, which deletes the file.
        if (duration < 1000) {
            ToastUtils.showToast(AppEnv.getContext(), "录音时间太短")
            dismiss()
            return
        }
        // NO_WRAP keeps the encoding on one line; a null file gives an empty string.
        val audio = Base64.encodeToString(file?.readBytes() ?: ByteArray(0), Base64.NO_WRAP)
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/greet/audio", mapOf("audio" to audio, "duration" to duration),
            CupidExtendInfoBean::class.java, true))
        // Runs after the response arrives, which can be after the dialog is gone, so it uses the
        // application context rather than the fragment's.
        engine.setListener { _, response ->
            if (response.statusCode == 200) EventBusManager.getInstance().eventBus.post(GreetRefreshData())
            else ToastUtils.showToast(AppEnv.getContext(), response.toFailureCodeMsg().message)
        }
        engine.execute()
        dismiss()
    }

    /**
     * Also covers closing the dialog while recording: the recorder is released without being
     * stopped.
     */
    override fun onDestroyView() {
        recorder?.release()
        recorder = null
        file?.delete()
        super.onDestroyView()
    }
}
