package com.alvevo.wedding.setting.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralefen.manager.PreferenceManager

/** Sound and vibration for new-message notifications, kept in preferences (both on by default). */
class NewMsgViewModel : ViewModel() {
    private val sound = MutableLiveData<Boolean>()
    private val vibrate = MutableLiveData<Boolean>()

    fun getSoundEnabled(): LiveData<Boolean> = sound
    fun getVibrateEnabled(): LiveData<Boolean> = vibrate

    fun loadSettings() {
        sound.value = PreferenceManager.getBoolean(KEY_SOUND, true)
        vibrate.value = PreferenceManager.getBoolean(KEY_VIBRATE, true)
    }

    fun setSoundEnabled(enabled: Boolean) {
        PreferenceManager.setBoolean(KEY_SOUND, enabled)
        sound.value = enabled
    }

    fun setVibrateEnabled(enabled: Boolean) {
        PreferenceManager.setBoolean(KEY_VIBRATE, enabled)
        vibrate.value = enabled
    }

    companion object {
        const val KEY_SOUND = "key_new_msg_sound"
        const val KEY_VIBRATE = "key_new_msg_vibrate"
    }
}
