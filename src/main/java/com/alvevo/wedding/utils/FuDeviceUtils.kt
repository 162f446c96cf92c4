package com.alvevo.wedding.utils

import android.app.ActivityManager
import android.content.Context
import com.bralefen.env.AppEnv

/** Performance level of the device for the beauty renderer: 2 high, 1 middle, 0 low. */
object FuDeviceUtils {
    private const val GB = 1024L * 1024 * 1024

    @JvmStatic
    fun getDeviceLevel(): Int {
        val cores = Runtime.getRuntime().availableProcessors()
        val memory = ActivityManager.MemoryInfo()
        (AppEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(memory)
        return when {
            cores >= 8 && memory.totalMem >= 6 * GB -> 2
            cores >= 4 && memory.totalMem >= 3 * GB -> 1
            else -> 0
        }
    }
}
