/*
 * Holds the current ringer mode as LiveData: init reads it once from AudioManager, and
 * updateRingerMode passes on later changes to observers.
 */
package com.alvevo.wedding.base

import android.content.Context
import android.media.AudioManager
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The ringer mode of the device (AudioManager.RINGER_MODE_*), kept up to date by RingerModeChangeReceiver. */
object DeviceState {
    private val ringerMode = MutableLiveData<Int>()

    fun init(context: Context) {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        updateRingerMode(audio.ringerMode)
    }

    fun updateRingerMode(mode: Int) {
        // setValue works only on the main thread, so other threads post, and observers get the
        // posted value later.
        if (Looper.myLooper() == Looper.getMainLooper()) ringerMode.value = mode else ringerMode.postValue(mode)
    }

    fun getRingerModeData(): LiveData<Int> = ringerMode
}
