package com.alvevo.wedding.message.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State of a chat screen shared by its fragments: block state and the "more" panel. */
class ChatActivityViewModel : ViewModel() {
    /** This user blocked the peer. */
    val blockedLiveData = MutableLiveData<Boolean?>()

    /** The peer blocked this user. */
    val passiveBlockedLiveData = MutableLiveData<Boolean?>()

    val showMoreLiveData = MutableLiveData<Boolean>()

    fun isBlockedByMe(): Boolean = blockedLiveData.value == true
}
