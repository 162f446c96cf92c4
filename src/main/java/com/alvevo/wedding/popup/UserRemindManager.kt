package com.alvevo.wedding.popup

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralefen.manager.LogManager
import com.alvevo.wedding.message.msgbean.MsgUserTrack2Bean
import com.alvevo.wedding.message.msgbean.MsgUserTrackBean
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.response.IResponse

/**
 * Keeps the user's reminders: old friends who came online (trackLiveData) and visitors
 * (otherTrackLiveData) within the last intervalSeconds, and the greetings received. After init they
 * are fetched again every duration seconds. The remind type tells the home screen what to show:
 * 1 old friend online, 2 visitor, -1 nothing.
 */
object UserRemindManager {
    private const val TAG = "user_remind"

    var intervalSeconds: Int = 300
    val intervalMinutes: Int
        get() = intervalSeconds / 60

    private var durationSeconds = 300
    private var started = false
    private val handler = Handler(Looper.getMainLooper())
    private val fetchTask = object : Runnable {
        override fun run() {
            fetch()
            handler.postDelayed(this, durationSeconds * 1000L)
        }
    }

    val trackLiveData = MutableLiveData<List<MsgUserTrackBean>>()
    val otherTrackLiveData = MutableLiveData<List<MsgUserTrackBean>>()
    private val dashanRecords = MutableLiveData<List<MsgUserTrack2Bean>>()
    private val remindType = MutableLiveData<Int>()

    fun init() {
        if (started) return
        started = true
        handler.post(fetchTask)
    }

    fun setDuration(seconds: Int) {
        if (seconds > 0) durationSeconds = seconds
    }

    fun getDashanRecordsLiveData(): LiveData<List<MsgUserTrack2Bean>> = dashanRecords

    fun getRemindTypeData(): LiveData<Int> = remindType

    fun getRemindCount(): Long = ((trackLiveData.value?.size ?: 0) + (otherTrackLiveData.value?.size ?: 0)).toLong()

    fun removeExpiredTracks(online: Boolean, expired: ArrayList<MsgUserTrackBean>) {
        if (expired.isEmpty()) return
        val data = if (online) trackLiveData else otherTrackLiveData
        data.value = data.value?.filterNot { expired.contains(it) }
        updateRemindType()
    }

    private fun fetch() {
        val start = System.currentTimeMillis() / 1000 - intervalSeconds
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserRemindRequest(start))
        engine.setListener { _, response -> handler.post { onFetched(response) } }
        engine.execute()
    }

    private fun onFetched(response: IResponse) {
        val bean = response.getData() as? UserRemindBean
        if (response.getStatusCode() == 200 && bean != null) {
            trackLiveData.value = bean.online ?: emptyList()
            otherTrackLiveData.value = bean.visitors ?: emptyList()
            dashanRecords.value = bean.dashan ?: emptyList()
            updateRemindType()
        } else {
            LogManager.getInstance().log(TAG, "fetch failed: ${response.getStatusCode()}")
        }
    }

    private fun updateRemindType() {
        remindType.value = when {
            !trackLiveData.value.isNullOrEmpty() -> 1
            !otherTrackLiveData.value.isNullOrEmpty() -> 2
            else -> -1
        }
    }
}
