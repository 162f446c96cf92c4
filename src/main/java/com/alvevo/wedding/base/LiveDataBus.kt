package com.alvevo.wedding.base

import androidx.lifecycle.MutableLiveData

/** Named LiveData channels shared between screens; a channel is made when first asked for. */
object LiveDataBus {
    private val channels = HashMap<String, MutableLiveData<Any?>>()

    fun get(): LiveDataBus = this

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> =
        channels.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>
}
