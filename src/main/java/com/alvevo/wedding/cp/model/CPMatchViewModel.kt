/*
 * Runs quick matching. startMatch marks the search as active, sends a start request and loads fake
 * users. checkMatchUser polls while the search is running, and every answer is posted to
 * matchResult as either a bean or a failure code. stopMatch clears the searching flag so answers
 * that arrive later are dropped. cancelMatch informs the server separately.
 */
package com.alvevo.wedding.cp.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvevo.wedding.message.msgbean.UserOperatorBean

/** One answer of a match start or poll: the bean on success, otherwise the failure code. */
class CPMatchResult(val bean: CPMatchBean?, val code: Int)

/** Quick match: start, poll, fake users around the radar, waiting time. */
class CPMatchViewModel : ViewModel() {
    private val service = CPMatchService()
    private var voice = false
    private var active = false
    private var searching = false
    /**
     * Starts at 3000 ms. It is only stored for callers to read; nothing in this model schedules by
     * it.
     */
    private var pollInterval = 3000L
    private var timingStart = 0L

    val matchStatus = MutableLiveData(CPMatchStatus.IDLE)
    private val result = MutableLiveData<CPMatchResult>()
    val matchResult: LiveData<CPMatchResult> get() = result
    private val users = MutableLiveData<List<UserOperatorBean>?>()
    val fakeUsers: LiveData<List<UserOperatorBean>?> get() = users

    fun setVoice(isVoice: Boolean) {
        voice = isVoice
    }

    fun isActiveSearch(): Boolean = active

    fun setPollInterval(interval: Long) {
        pollInterval = interval
    }

    fun getPollInterval(): Long = pollInterval

    fun startMatch() {
        active = true
        searching = true
        matchStatus.value = CPMatchStatus.IDLE
        // Mode 0 and a null filter are sent on every start.
        service.startMatch(voice, 0, null) { deliver(it) }
        applyFilter()
    }

    fun checkMatchUser() {
        if (!searching) return
        service.checkMatchUser(voice) { deliver(it) }
    }

    private fun deliver(either: com.bralefen.kotlin.Either<com.bralefen.kotlin.Failure.FailureCodeMsg, CPMatchBean>) {
        // Checked again when the answer arrives, because a request sent before stopMatch can
        // answer after it.
        if (!searching) return
        // A success is posted with code 0 and a failure with a null bean.
        either.either({ result.value = CPMatchResult(null, it.code); Unit }) { result.value = CPMatchResult(it, 0); Unit }
    }

    /** Loads the next set of fake users shown while waiting. */
    fun applyFilter() {
        if (!searching) return
        service.fakeUsers(voice) { either -> either.either({ }) { users.value = it.users; Unit } }
    }

    fun startTiming() {
        timingStart = System.currentTimeMillis()
    }

    fun cancelTiming() {
        timingStart = 0L
    }

    fun stopMatch() {
        searching = false
        cancelTiming()
    }

    fun cancelMatch() {
        service.cancelMatch(voice)
    }
}
