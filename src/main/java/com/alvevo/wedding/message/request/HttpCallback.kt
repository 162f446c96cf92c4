package com.alvevo.wedding.message.request

/** The answer of a request: its data, or the failure code and message. */
interface HttpCallback<T> {
    fun onSuccess(data: T)

    fun onError(code: Int, message: String?)
}
