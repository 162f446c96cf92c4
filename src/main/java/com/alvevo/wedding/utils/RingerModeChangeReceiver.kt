package com.alvevo.wedding.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.alvevo.wedding.base.DeviceState

/** Passes ringer mode changes (silent / vibrate / normal) on to DeviceState. */
class RingerModeChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != AudioManager.RINGER_MODE_CHANGED_ACTION) return
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, audio?.ringerMode ?: AudioManager.RINGER_MODE_NORMAL)
        DeviceState.updateRingerMode(mode)
    }
}
